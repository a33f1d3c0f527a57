/*
 * Wires RegistActivity's layout into its fields and click handling through ButterKnife's
 * ViewBinder contract. bind looks up each required view in source through the Finder, casts it to
 * the field's type and assigns it to the target. For views that also take clicks, it installs a
 * debouncing listener that forwards to the target's onClick and records the view in a
 * RegistBindings object. That object is returned as the Unbinder. A single later unbind nulls the
 * target's fields and detaches the recorded listeners, which relies on bind having filled every
 * recorded view first.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

/**
 * T is bounded by RegistActivity so the binder can assign the activity's package-private view
 * fields directly.
 */
public class RegistActivity$$ViewBinder<T extends RegistActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created before any lookup so each clickable view can be recorded as soon as its listener
        // is attached; if a required view is missing, bind throws and this object is never
        // returned.
        RegistBindings<T> unbinder = createUnbinder(target);

        // findRequiredView throws an IllegalStateException quoting the description when the id is
        // absent from source, and castView does the same when the view's class does not fit the
        // field, so a layout mismatch fails at bind time rather than at first use.
        target.etFragmentRegistPwd = finder.castView(finder.findRequiredView(source, R.id.et_fragment_regist_pwd, "field 'etFragmentRegistPwd'"), R.id.et_fragment_regist_pwd, "field 'etFragmentRegistPwd'");
        target.etFragmentRegistNickName = finder.castView(finder.findRequiredView(source, R.id.et_fragment_regist_nackname, "field 'etFragmentRegistNickName'"), R.id.et_fragment_regist_nackname, "field 'etFragmentRegistNickName'");
        // The single view local is reused for each clickable view: it is looked up once, cast into
        // the field, stored in the unbinder and given the listener, so field, stored reference and
        // listener all point at the same instance.
        View view = finder.findRequiredView(source, R.id.btn_fragment_regist_regist, "field 'btnFragmentRegistRegist' and method 'onClick'");
        target.btnFragmentRegistRegist = finder.castView(view, R.id.btn_fragment_regist_regist, "field 'btnFragmentRegistRegist'");
        unbinder.registButtonView = view;
        // DebouncingOnClickListener ignores further clicks until its own re-enable step has run on
        // the main thread, so a rapid double tap on register normally reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.commonTitle = finder.castView(finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
        view = finder.findRequiredView(source, R.id.common_extendbtn, "field 'commonExtendbtn' and method 'onClick'");
        target.commonExtendbtn = finder.castView(view, R.id.common_extendbtn, "field 'commonExtendbtn'");
        unbinder.extendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.commonExtendtext = finder.castView(finder.findRequiredView(source, R.id.common_extendtext, "field 'commonExtendtext'"), R.id.common_extendtext, "field 'commonExtendtext'");
        view = finder.findRequiredView(source, R.id.iv_fragment_regist_icon, "field 'ivFragmentRegistIcon' and method 'onClick'");
        target.ivFragmentRegistIcon = finder.castView(view, R.id.iv_fragment_regist_icon, "field 'ivFragmentRegistIcon'");
        unbinder.iconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.etFragmentRegistPhonenumber = finder.castView(finder.findRequiredView(source, R.id.et_fragment_regist_phonenumber, "field 'etFragmentRegistPhonenumber'"), R.id.et_fragment_regist_phonenumber, "field 'etFragmentRegistPhonenumber'");
        target.etFragmentRegsitSmsvalistr = finder.castView(finder.findRequiredView(source, R.id.et_fragment_regsit_smsvalistr, "field 'etFragmentRegsitSmsvalistr'"), R.id.et_fragment_regsit_smsvalistr, "field 'etFragmentRegsitSmsvalistr'");
        // The agreement checkbox gets this click listener in addition to the checked-change
        // listener the activity installs, and a tap fires both.
        view = finder.findRequiredView(source, R.id.cb_fragment_regist_userag, "field 'cbFragmentRegistUserag' and method 'onClick'");
        target.cbFragmentRegistUserag = finder.castView(view, R.id.cb_fragment_regist_userag, "field 'cbFragmentRegistUserag'");
        unbinder.userAgreementBox = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_fragment_regist_userag, "field 'tvFragmentRegistUserag' and method 'onClick'");
        target.tvFragmentRegistUserag = finder.castView(view, R.id.tv_fragment_regist_userag, "field 'tvFragmentRegistUserag'");
        unbinder.userAgreementLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The callback checkbox itself gets no listener; taps on its surrounding row, bound
        // further down, toggle it through onClick.
        target.cbFragmentRegistCallback = finder.castView(finder.findRequiredView(source, R.id.cb_fragment_regist_callback, "field 'cbFragmentRegistCallback'"), R.id.cb_fragment_regist_callback, "field 'cbFragmentRegistCallback'");
        view = finder.findRequiredView(source, R.id.pic_select_way_camera, "field 'picSelectWayCamera' and method 'onClick'");
        target.picSelectWayCamera = finder.castView(view, R.id.pic_select_way_camera, "field 'picSelectWayCamera'");
        unbinder.cameraOption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.pic_select_way_album, "field 'picSelectWayAlbum' and method 'onClick'");
        target.picSelectWayAlbum = finder.castView(view, R.id.pic_select_way_album, "field 'picSelectWayAlbum'");
        unbinder.albumOption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.pic_select_way_cancle, "field 'picSelectWayCancle' and method 'onClick'");
        target.picSelectWayCancle = finder.castView(view, R.id.pic_select_way_cancle, "field 'picSelectWayCancle'");
        unbinder.cancelOption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.picSelectWaysContainer = finder.castView(finder.findRequiredView(source, R.id.pic_select_ways_container, "field 'picSelectWaysContainer'"), R.id.pic_select_ways_container, "field 'picSelectWaysContainer'");
        target.fragmentRegistUploadNotify = finder.castView(finder.findRequiredView(source, R.id.fragment_regist_uploadicon_notify, "field 'fragmentRegistUploadNotify'"), R.id.fragment_regist_uploadicon_notify, "field 'fragmentRegistUploadNotify'");
        // This view and common_back have no field in the activity; they are looked up only to
        // attach the listener, and the unbinder keeps them so the listener can be removed later.
        view = finder.findRequiredView(source, R.id.fragment_regist_callback, "method 'onClick'");
        unbinder.callbackRow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.common_back, "method 'onClick'");
        unbinder.backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The caller now owns listener cleanup and must call unbind on this object.
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own RegistBindings subclass; bind calls it
     * once per bind.
     */
    protected RegistBindings<T> createUnbinder(T target) {
        return new RegistBindings<>(target);
    }

    /**
     * Holds the clickable views found in bind, because some have no activity field and the others'
     * fields are nulled during unbind, leaving no other route back to them.
     */
    protected static class RegistBindings<T extends RegistActivity> implements Unbinder {

        View registButtonView;

        View extendButtonView;

        View iconView;

        View userAgreementBox;

        View userAgreementLabel;

        View cameraOption;

        View albumOption;

        View cancelOption;

        View callbackRow;

        View backButtonView;

        /**
         * Non-null from construction until the first unbind, and serves as the marker that the
         * bindings are still live.
         */
        private T activity;

        protected RegistBindings(T target) {
            this.activity = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds activity null and throws instead of touching fields that were
            // already cleared.
            if (activity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Fields are cleared before activity is dropped, so if unbindViews throws, the
            // bindings remain marked live.
            unbindViews(activity);
            activity = null;
        }

        /**
         * Listeners are removed through the views held here rather than through the target's
         * fields, which are nulled alongside; each stored view is non-null only because bind
         * completed.
         */
        protected void unbindViews(T target) {
            target.etFragmentRegistPwd = null;
            target.etFragmentRegistNickName = null;
            registButtonView.setOnClickListener(null);
            target.btnFragmentRegistRegist = null;
            target.commonTitle = null;
            extendButtonView.setOnClickListener(null);
            target.commonExtendbtn = null;
            target.commonExtendtext = null;
            iconView.setOnClickListener(null);
            target.ivFragmentRegistIcon = null;
            target.etFragmentRegistPhonenumber = null;
            target.etFragmentRegsitSmsvalistr = null;
            userAgreementBox.setOnClickListener(null);
            target.cbFragmentRegistUserag = null;
            userAgreementLabel.setOnClickListener(null);
            target.tvFragmentRegistUserag = null;
            target.cbFragmentRegistCallback = null;
            cameraOption.setOnClickListener(null);
            target.picSelectWayCamera = null;
            albumOption.setOnClickListener(null);
            target.picSelectWayAlbum = null;
            cancelOption.setOnClickListener(null);
            target.picSelectWayCancle = null;
            target.picSelectWaysContainer = null;
            target.fragmentRegistUploadNotify = null;
            callbackRow.setOnClickListener(null);
            backButtonView.setOnClickListener(null);
        }
    }
}
