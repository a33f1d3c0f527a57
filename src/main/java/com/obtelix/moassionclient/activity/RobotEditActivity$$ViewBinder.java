/*
 * Connects RobotEditActivity to its layout. bind looks up thirteen views by id and stores twelve
 * of them in the activity's fields. It gives nine clickable views, including a back view that has
 * no field, a click listener that forwards to the activity's single onClick. The returned
 * ViewUnbinder keeps those nine views so that unbind can later detach their listeners and null all
 * twelve activity fields. bind needs the layout already set so the ids resolve, and each binding
 * can be unbound once.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class RobotEditActivity$$ViewBinder<T extends RobotEditActivity> implements ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout without any of these ids makes binding
   * fail here instead of leaving a null field. The local view variable is reused for all thirteen
   * lookups.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as its
    // listener is attached.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The text argument only describes this binding (field and method names). castView then
    // converts the found View to the field's declared type.
    view = finder.findRequiredView(source, R.id.pic_select_way_camera, "field 'picSelectWayCamera' and method 'onClick'");
    target.picSelectWayCamera = finder.castView(view, R.id.pic_select_way_camera, "field 'picSelectWayCamera'");
    unbinder.cameraView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick. Every listener
    // here calls the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.pic_select_way_album, "field 'picSelectWayAlbum' and method 'onClick'");
    target.picSelectWayAlbum = finder.castView(view, R.id.pic_select_way_album, "field 'picSelectWayAlbum'");
    unbinder.albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.pic_select_way_cancle, "field 'picSelectWayCancle' and method 'onClick'");
    target.picSelectWayCancle = finder.castView(view, R.id.pic_select_way_cancle, "field 'picSelectWayCancle'");
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.pic_select_ways_container, "field 'picSelectWaysContainer' and method 'onClick'");
    target.picSelectWaysContainer = finder.castView(view, R.id.pic_select_ways_container, "field 'picSelectWaysContainer'");
    unbinder.waysContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The title, the icon image and the two value text views further down get only a field. With
    // no listener to remove later, the unbinder keeps no View for them.
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.iv_fragment_robot_edit_icon, "field 'ivFragmentRobotEditIcon'");
    target.ivFragmentRobotEditIcon = finder.castView(view, R.id.iv_fragment_robot_edit_icon, "field 'ivFragmentRobotEditIcon'");
    view = finder.findRequiredView(source, R.id.prl_fragment_robot_edit_icon, "field 'prlFragmentRobotEditIcon' and method 'onClick'");
    target.prlFragmentRobotEditIcon = finder.castView(view, R.id.prl_fragment_robot_edit_icon, "field 'prlFragmentRobotEditIcon'");
    unbinder.iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.prl_fragment_robot_edit_naickname, "field 'prlFragmentRobotEditNaickname' and method 'onClick'");
    target.prlFragmentRobotEditNaickname = finder.castView(view, R.id.prl_fragment_robot_edit_naickname, "field 'prlFragmentRobotEditNaickname'");
    unbinder.nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.prl_fragment_robot_edit_relation, "field 'prlFragmentRobotEditRelation' and method 'onClick'");
    target.prlFragmentRobotEditRelation = finder.castView(view, R.id.prl_fragment_robot_edit_relation, "field 'prlFragmentRobotEditRelation'");
    unbinder.relationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fragment_robot_edit_unbind, "field 'tvFragmentRobotEditUnbind' and method 'onClick'");
    target.tvFragmentRobotEditUnbind = finder.castView(view, R.id.tv_fragment_robot_edit_unbind, "field 'tvFragmentRobotEditUnbind'");
    unbinder.unbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fragment_robot_edit_nickname_nickname, "field 'tvFragmentRobotEditNicknameNickname'");
    target.tvFragmentRobotEditNicknameNickname = finder.castView(view, R.id.tv_fragment_robot_edit_nickname_nickname, "field 'tvFragmentRobotEditNicknameNickname'");
    view = finder.findRequiredView(source, R.id.tv_fragment_robot_edit_relation_relation, "field 'tvFragmentRobotEditRelationRelation'");
    target.tvFragmentRobotEditRelationRelation = finder.castView(view, R.id.tv_fragment_robot_edit_relation_relation, "field 'tvFragmentRobotEditRelationRelation'");
    // The back view is bound only to the method, so the activity has no field for it, and
    // unbindViews only clears its listener.
    view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own ViewUnbinder subtype, which bind still fills
   * with the same view fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  /**
   * Holds the target plus the nine views that got listeners. The view fields are package-visible
   * so bind can fill them directly after construction.
   */
  protected static class ViewUnbinder<T extends RobotEditActivity> implements Unbinder {
    private T target;

    View cameraView;

    View albumView;

    View cancelView;

    View waysContainerView;

    View iconView;

    View nicknameView;

    View relationView;

    View unbindView;

    View backView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the guard cannot be skipped. The first call runs unbindViews while target is still
     * set and then nulls it, so any second call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      this.target = null;
    }

    /**
     * Removes each listener set in bind, dropping the anonymous listeners' hold on the target, and
     * nulls all twelve bound activity fields. It relies on bind having filled all nine view fields
     * first.
     */
    protected void unbindViews(T target) {
      cameraView.setOnClickListener(null);
      target.picSelectWayCamera = null;

      albumView.setOnClickListener(null);
      target.picSelectWayAlbum = null;

      cancelView.setOnClickListener(null);
      target.picSelectWayCancle = null;

      waysContainerView.setOnClickListener(null);
      target.picSelectWaysContainer = null;

      target.commonTitle = null;
      target.ivFragmentRobotEditIcon = null;

      iconView.setOnClickListener(null);
      target.prlFragmentRobotEditIcon = null;

      nicknameView.setOnClickListener(null);
      target.prlFragmentRobotEditNaickname = null;

      relationView.setOnClickListener(null);
      target.prlFragmentRobotEditRelation = null;

      unbindView.setOnClickListener(null);
      target.tvFragmentRobotEditUnbind = null;
      target.tvFragmentRobotEditNicknameNickname = null;
      target.tvFragmentRobotEditRelationRelation = null;

      backView.setOnClickListener(null);
    }
  }
}
