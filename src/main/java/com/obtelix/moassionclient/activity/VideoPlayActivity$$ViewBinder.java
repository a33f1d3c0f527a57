/*
 * Binds the video screen's views into the activity's fields and sends clicks on nine of them to
 * one handler, then undoes that on unbind. bind looks up each required view in the source by
 * resource id, casts it to the field's type and stores it on the target. For each clickable view
 * it also records the view in the unbinder and attaches a debouncing listener that calls
 * onViewClicked. The returned unbinder holds the target and those nine views until unbind removes
 * the listeners and nulls every bound field; a second unbind throws.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

/**
 * Typed on T so the same bindings serve VideoPlayActivity and any subclass of it; every field it
 * writes is package-visible on the activity.
 */
public class VideoPlayActivity$$ViewBinder<T extends VideoPlayActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so that each clickable view can be recorded in it as soon as it is
    // bound.
    VideoPlayActivity$$ViewBinder.ViewBinderUnbinder<T> viewBinderUnbinder = createUnbinder(target);
    // findRequiredView throws when the id is missing from the layout, using the description string
    // in its message. castView then casts the result to the declared field type, here a VideoView.
    target.player = finder.castView(finder.findRequiredView(source, R.id.player, "field 'player'"), R.id.player, "field 'player'");
    // One local is reused for every clickable view, so the same object reaches the field, the
    // unbinder and the listener.
    View view;
    // The description names both the field and the method because this view serves both bindings.
    view = finder.findRequiredView(source, R.id.activity_display_pic, "field 'activityDisplayPic' and method 'onViewClicked'");
    target.activityDisplayPic = finder.castView(view, R.id.activity_display_pic, "field 'activityDisplayPic'");
    // Kept here because unbind nulls the target's field, yet it still needs this exact view to
    // remove the listener.
    viewBinderUnbinder.picView = view;
    // The debouncing listener drops clicks that arrive before an earlier click has finished
    // dispatching, so a double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // All nine listeners go to the same method, which tells the views apart by id.
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_display_back, "field 'activityDisplayBack' and method 'onViewClicked'");
    target.activityDisplayBack = finder.castView(view, R.id.activity_display_back, "field 'activityDisplayBack'");
    viewBinderUnbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The title has no listener, so it is bound to the field only and never stored in the
    // unbinder.
    target.activityDisplayTitle = finder.castView(finder.findRequiredView(source, R.id.activity_display_title, "field 'activityDisplayTitle'"), R.id.activity_display_title, "field 'activityDisplayTitle'");
    view = finder.findRequiredView(source, R.id.tv_activity_display_robotdownload, "field 'tvActivityDisplayRobotdownload' and method 'onViewClicked'");
    target.tvActivityDisplayRobotdownload = finder.castView(view, R.id.tv_activity_display_robotdownload, "field 'tvActivityDisplayRobotdownload'");
    viewBinderUnbinder.robotDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_activity_display_robotdisplay, "field 'tvActivityDisplayRobotdisplay' and method 'onViewClicked'");
    target.tvActivityDisplayRobotdisplay = finder.castView(view, R.id.tv_activity_display_robotdisplay, "field 'tvActivityDisplayRobotdisplay'");
    viewBinderUnbinder.robotDisplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_display_titlecontainer, "field 'activityDisplayTitlecontainer' and method 'onViewClicked'");
    target.activityDisplayTitlecontainer = finder.castView(view, R.id.activity_display_titlecontainer, "field 'activityDisplayTitlecontainer'");
    viewBinderUnbinder.titleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_display_pre, "field 'activityDisplayPre' and method 'onViewClicked'");
    target.activityDisplayPre = finder.castView(view, R.id.activity_display_pre, "field 'activityDisplayPre'");
    viewBinderUnbinder.preView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The play checkbox gets no click listener here; the activity installs its own checked-change
    // listener on it.
    target.activityDisplayPlay = finder.castView(finder.findRequiredView(source, R.id.activity_display_play, "field 'activityDisplayPlay'"), R.id.activity_display_play, "field 'activityDisplayPlay'");
    view = finder.findRequiredView(source, R.id.activity_display_next, "field 'activityDisplayNext' and method 'onViewClicked'");
    target.activityDisplayNext = finder.castView(view, R.id.activity_display_next, "field 'activityDisplayNext'");
    viewBinderUnbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.activityDisplayCurrentposition = finder.castView(finder.findRequiredView(source, R.id.activity_display_currentposition, "field 'activityDisplayCurrentposition'"), R.id.activity_display_currentposition, "field 'activityDisplayCurrentposition'");
    view = finder.findRequiredView(source, R.id.activity_display_select, "field 'activityDisplaySelect' and method 'onViewClicked'");
    target.activityDisplaySelect = finder.castView(view, R.id.activity_display_select, "field 'activityDisplaySelect'");
    viewBinderUnbinder.selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.activityDisplayTotal = finder.castView(finder.findRequiredView(source, R.id.activity_display_total, "field 'activityDisplayTotal'"), R.id.activity_display_total, "field 'activityDisplayTotal'");
    // The seek bar is bound without a listener; the activity sets its change listener itself.
    target.activityDisplaySb = finder.castView(finder.findRequiredView(source, R.id.activity_display_sb, "field 'activityDisplaySb'"), R.id.activity_display_sb, "field 'activityDisplaySb'");
    view = finder.findRequiredView(source, R.id.activity_display_bottomcontaniner, "field 'activityDisplayBottomcontaniner' and method 'onViewClicked'");
    target.activityDisplayBottomcontaniner = finder.castView(view, R.id.activity_display_bottomcontaniner, "field 'activityDisplayBottomcontaniner'");
    viewBinderUnbinder.bottomContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.activityDisplayCollect = finder.castView(finder.findRequiredView(source, R.id.activity_display_collect, "field 'activityDisplayCollect'"), R.id.activity_display_collect, "field 'activityDisplayCollect'");
    target.controllerContainer = finder.castView(finder.findRequiredView(source, R.id.controller_container, "field 'controllerContainer'"), R.id.controller_container, "field 'controllerContainer'");
    target.bufferingProgress = finder.castView(finder.findRequiredView(source, R.id.buffering_progress, "field 'bufferingProgress'"), R.id.buffering_progress, "field 'bufferingProgress'");
    return viewBinderUnbinder;
  }

  /**
   * Overridable so a subclass binder can return an unbinder subclass that clears further fields.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<T>(target);
  }

  /**
   * Holds what unbind needs: the target, and each view whose click listener has to be removed.
   */
  protected static class ViewBinderUnbinder<T extends VideoPlayActivity> implements Unbinder {
    /**
     * Becomes null after the first unbind and doubles as the already-unbound marker.
     */
    private T target;

    View picView;

    View backView;

    View robotDownloadView;

    View robotDisplayView;

    View titleContainerView;

    View preView;

    View nextView;

    View selectView;

    View bottomContainerView;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise dereference the cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Runs before target is cleared, because unbindViews writes to the target's fields.
      unbindViews(target);
      target = null;
    }

    /**
     * For each clickable view, the listener is removed through the stored view before the matching
     * field is nulled. Views without listeners only have their field nulled.
     */
    protected void unbindViews(T target) {
      target.player = null;
      picView.setOnClickListener(null);
      target.activityDisplayPic = null;
      backView.setOnClickListener(null);
      target.activityDisplayBack = null;
      target.activityDisplayTitle = null;
      robotDownloadView.setOnClickListener(null);
      target.tvActivityDisplayRobotdownload = null;
      robotDisplayView.setOnClickListener(null);
      target.tvActivityDisplayRobotdisplay = null;
      titleContainerView.setOnClickListener(null);
      target.activityDisplayTitlecontainer = null;
      preView.setOnClickListener(null);
      target.activityDisplayPre = null;
      target.activityDisplayPlay = null;
      nextView.setOnClickListener(null);
      target.activityDisplayNext = null;
      target.activityDisplayCurrentposition = null;
      selectView.setOnClickListener(null);
      target.activityDisplaySelect = null;
      target.activityDisplayTotal = null;
      target.activityDisplaySb = null;
      bottomContainerView.setOnClickListener(null);
      target.activityDisplayBottomcontaniner = null;
      target.activityDisplayCollect = null;
      target.controllerContainer = null;
      target.bufferingProgress = null;
    }
  }
}
