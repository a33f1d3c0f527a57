/*
 * Connects UserInfoActivity's annotated fields and its click handler to the views of its inflated
 * layout, and undoes that link later. bind looks up each id in source through the Finder and casts
 * it into the matching field on the target. For the eight clickable ids, it also keeps the View in
 * a UserInfoUnbinder and installs a listener that forwards to target.onClick. The returned
 * unbinder alone holds those View references, so unbind must be called on it, once, to null the
 * fields and drop the listeners.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

/**
 * Binds one target type; the generic bound lets a subclass of UserInfoActivity reuse it.
 */
public class UserInfoActivity$$ViewBinder<T extends com.obtelix.moassionclient.activity.UserInfoActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required: a missing id makes findRequiredView fail with the quoted
   * description, which names the field or method so the error points at the annotation. A view
   * that is both a field and a click target is found once and used for both.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so each clickable view can be recorded in it as soon as it is
    // bound.
    UserInfoUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.fragment_userinfo_icon_icon, "field 'fragmentUserinfoIconIcon'");
    target.fragmentUserinfoIconIcon = finder.castView(view, R.id.fragment_userinfo_icon_icon, "field 'fragmentUserinfoIconIcon'");
    view = finder.findRequiredView(source, R.id.fragment_userinfo_icon, "field 'fragmentUserinfoIcon' and method 'onClick'");
    target.fragmentUserinfoIcon = finder.castView(view, R.id.fragment_userinfo_icon, "field 'fragmentUserinfoIcon'");
    // Kept in the unbinder because unbindViews needs this same View to clear its listener after
    // the target's field has been nulled.
    unbinder.iconView = view;
    // The debouncing listener ignores a further click that arrives before the first has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_userinfo_nickname, "field 'fragmentUserinfoNickname' and method 'onClick'");
    target.fragmentUserinfoNickname = finder.castView(view, R.id.fragment_userinfo_nickname, "field 'fragmentUserinfoNickname'");
    unbinder.nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_userinfo_birthday, "field 'fragmentUserinfoBirthday' and method 'onClick'");
    target.fragmentUserinfoBirthday = finder.castView(view, R.id.fragment_userinfo_birthday, "field 'fragmentUserinfoBirthday'");
    unbinder.birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.pic_select_way_camera, "field 'picSelectWayCamera' and method 'onClick'");
    target.picSelectWayCamera = finder.castView(view, R.id.pic_select_way_camera, "field 'picSelectWayCamera'");
    unbinder.cameraView = view;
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
    // The container itself takes clicks, so a tap on it outside the three options still reaches
    // onClick, which hides it.
    view = finder.findRequiredView(source, R.id.pic_select_ways_container, "field 'picSelectWaysContainer' and method 'onClick'");
    target.picSelectWaysContainer = finder.castView(view, R.id.pic_select_ways_container, "field 'picSelectWaysContainer'");
    unbinder.containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_userinfo_nickname_nickname, "field 'fragmentUserinfoNicknameNickname'");
    target.fragmentUserinfoNicknameNickname = finder.castView(view, R.id.fragment_userinfo_nickname_nickname, "field 'fragmentUserinfoNicknameNickname'");
    view = finder.findRequiredView(source, R.id.fragment_userinfo_birthday_birthday, "field 'fragmentUserinfoBirthdayBirthday'");
    target.fragmentUserinfoBirthdayBirthday = finder.castView(view, R.id.fragment_userinfo_birthday_birthday, "field 'fragmentUserinfoBirthdayBirthday'");
    // common_back has no field on the target, only the click method, so the unbinder is the only
    // place it is kept.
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
   * A separate protected step so a subclass of this binder can return its own unbinder type.
   */
  protected UserInfoUnbinder<T> createUnbinder(T target) {
    return new UserInfoUnbinder<T>(target);
  }

  /**
   * Holds the target and every view given a listener; target doubles as the bound flag and stays
   * non-null until unbind runs.
   */
  protected static class UserInfoUnbinder<T extends com.obtelix.moassionclient.activity.UserInfoActivity> implements Unbinder {
    private T target;

    View iconView;

    View nicknameView;

    View birthdayView;

    View cameraView;

    View albumView;

    View cancelView;

    View containerView;

    View backView;

    protected UserInfoUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call ends here, because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Nulls all eleven bound fields and clears the eight listeners set in bind, dropping every
     * reference bind created; each listener View must be non-null, which bind guarantees by
     * failing earlier otherwise.
     */
    protected void unbindViews(T target) {
      target.commonTitle = null;
      target.fragmentUserinfoIconIcon = null;
      iconView.setOnClickListener(null);
      target.fragmentUserinfoIcon = null;
      nicknameView.setOnClickListener(null);
      target.fragmentUserinfoNickname = null;
      birthdayView.setOnClickListener(null);
      target.fragmentUserinfoBirthday = null;
      cameraView.setOnClickListener(null);
      target.picSelectWayCamera = null;
      albumView.setOnClickListener(null);
      target.picSelectWayAlbum = null;
      cancelView.setOnClickListener(null);
      target.picSelectWayCancle = null;
      containerView.setOnClickListener(null);
      target.picSelectWaysContainer = null;
      target.fragmentUserinfoNicknameNickname = null;
      target.fragmentUserinfoBirthdayBirthday = null;
      backView.setOnClickListener(null);
    }
  }
}
