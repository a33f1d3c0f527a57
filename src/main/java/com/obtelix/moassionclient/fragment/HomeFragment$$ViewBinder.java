/*
 * Connects HomeFragment's view fields and click handlers to an inflated layout, and later undoes
 * that connection. bind looks up each view by id in the given source through the ButterKnife
 * Finder, casts it to the field's type and stores it on the fragment. For each clickable id it
 * also installs a listener that forwards to the fragment's onClick or onViewClicked. The returned
 * FragmentUnbinder keeps the fragment and every view that got a listener, so unbind can clear
 * those listeners and null all fields. The binder class has no fields; all per-binding state lives
 * in the unbinder.
 */
package com.obtelix.moassionclient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

/**
 * The fields are written directly from this package, so the matching HomeFragment fields must stay
 * non-private for this class to compile.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each view that gets a listener below can be recorded on it
    // as soon as it is found.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // Reused for each view that is both a field and a click target, because that one instance is
    // stored on the fragment, stored on the unbinder and given the listener.
    View view;
    // findRequiredView throws with the given description if the id is absent from source, and
    // castView throws if the view is not of the field's type. A layout change that drops or
    // retypes any of these ids therefore fails here at bind time rather than later as a null
    // field.
    target.fragmentHomeControl = finder.castView(finder.findRequiredView(source, R.id.fragment_home_control, "field 'fragmentHomeControl'"), R.id.fragment_home_control, "field 'fragmentHomeControl'");
    target.fragmentHomeVideo = finder.castView(finder.findRequiredView(source, R.id.fragment_home_video, "field 'fragmentHomeVideo'"), R.id.fragment_home_video, "field 'fragmentHomeVideo'");
    target.fragmentHomeWatch = finder.castView(finder.findRequiredView(source, R.id.fragment_home_watch, "field 'fragmentHomeWatch'"), R.id.fragment_home_watch, "field 'fragmentHomeWatch'");
    target.fragmentHomeVoice = finder.castView(finder.findRequiredView(source, R.id.fragment_home_voice, "field 'fragmentHomeVoice'"), R.id.fragment_home_voice, "field 'fragmentHomeVoice'");
    target.fragmentHomeNotify = finder.castView(finder.findRequiredView(source, R.id.fragment_home_notify, "field 'fragmentHomeNotify'"), R.id.fragment_home_notify, "field 'fragmentHomeNotify'");
    target.prlFragmentHomeBox = finder.castView(finder.findRequiredView(source, R.id.prl_fragment_home_box, "field 'prlFragmentHomeBox'"), R.id.prl_fragment_home_box, "field 'prlFragmentHomeBox'");
    target.ivFragmentHomeHead = finder.castView(finder.findRequiredView(source, R.id.iv_fragment_home_head, "field 'ivFragmentHomeHead'"), R.id.iv_fragment_home_head, "field 'ivFragmentHomeHead'");
    target.tvFragmentHomeRecordtitle = finder.castView(finder.findRequiredView(source, R.id.tv_fragment_home_recordtitle, "field 'tvFragmentHomeRecordtitle'"), R.id.tv_fragment_home_recordtitle, "field 'tvFragmentHomeRecordtitle'");
    target.nlvFragmentHomeRecord = finder.castView(finder.findRequiredView(source, R.id.nlv_fragment_home_record, "field 'nlvFragmentHomeRecord'"), R.id.nlv_fragment_home_record, "field 'nlvFragmentHomeRecord'");
    target.pcFragmentHomeRecord = finder.castView(finder.findRequiredView(source, R.id.pc_fragment_home_record, "field 'pcFragmentHomeRecord'"), R.id.pc_fragment_home_record, "field 'pcFragmentHomeRecord'");
    target.tvFragmentHomeBindname = finder.castView(finder.findRequiredView(source, R.id.tv_fragment_home_bindname, "field 'tvFragmentHomeBindname'"), R.id.tv_fragment_home_bindname, "field 'tvFragmentHomeBindname'");
    target.ivFragmentHomePoint = finder.castView(finder.findRequiredView(source, R.id.iv_fragment_home_point, "field 'ivFragmentHomePoint'"), R.id.iv_fragment_home_point, "field 'ivFragmentHomePoint'");
    // The description names both the field and the handler, so a missing view's error points at
    // both uses of the id.
    view = finder.findRequiredView(source, R.id.fragment_home_bindroot_info, "field 'fragmentHomeBindrootInfo' and method 'onClick'");
    target.fragmentHomeBindrootInfo = finder.castView(view, R.id.fragment_home_bindroot_info, "field 'fragmentHomeBindrootInfo'");
    // Recorded before the listener is set so that unbindViews can later call
    // setOnClickListener(null) on this exact view.
    unbinder.bindrootInfoView = view;
    // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on the main
    // thread, so a quick double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Forwards the clicked view itself; HomeFragment.onClick switches on its id to tell the
        // sources apart.
        target.onClick(clickedView);
      }
    });
    target.fragmentHomePointRed = finder.castView(finder.findRequiredView(source, R.id.fragment_home_point_red, "field 'fragmentHomePointRed'"), R.id.fragment_home_point_red, "field 'fragmentHomePointRed'");
    view = finder.findRequiredView(source, R.id.fragment_home_msg, "field 'fragmentHomeMsg' and method 'onClick'");
    target.fragmentHomeMsg = finder.castView(view, R.id.fragment_home_msg, "field 'fragmentHomeMsg'");
    unbinder.msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_fragment_home_anti_addiction, "field 'cbFragmentHomeAntiAddiction' and method 'onClick'");
    target.cbFragmentHomeAntiAddiction = finder.castView(view, R.id.cb_fragment_home_anti_addiction, "field 'cbFragmentHomeAntiAddiction'");
    unbinder.antiAddictionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.cb_fragment_home_eyeshield, "field 'cbFragmentHomeEyeshield' and method 'onClick'");
    target.cbFragmentHomeEyeshield = finder.castView(view, R.id.cb_fragment_home_eyeshield, "field 'cbFragmentHomeEyeshield'");
    unbinder.eyeshieldTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fragment_home_addiction, "field 'ivFragmentHomeAddiction' and method 'onClick'");
    target.ivFragmentHomeAddiction = finder.castView(view, R.id.iv_fragment_home_addiction, "field 'ivFragmentHomeAddiction'");
    unbinder.addictionIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fragment_home_eyeshield, "field 'ivFragmentHomeEyeshield' and method 'onClick'");
    target.ivFragmentHomeEyeshield = finder.castView(view, R.id.iv_fragment_home_eyeshield, "field 'ivFragmentHomeEyeshield'");
    unbinder.eyeshieldIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivFramgnetHomeArrow = finder.castView(finder.findRequiredView(source, R.id.iv_framgnet_home_arrow, "field 'ivFramgnetHomeArrow'"), R.id.iv_framgnet_home_arrow, "field 'ivFramgnetHomeArrow'");
    target.prlFragmentHomeOptionContainer = finder.castView(finder.findRequiredView(source, R.id.prl_fragment_home_option_container, "field 'prlFragmentHomeOptionContainer'"), R.id.prl_fragment_home_option_container, "field 'prlFragmentHomeOptionContainer'");
    target.ivFragmentHomeMsgflag = finder.castView(finder.findRequiredView(source, R.id.iv_fragment_home_msgflag, "field 'ivFragmentHomeMsgflag'"), R.id.iv_fragment_home_msgflag, "field 'ivFragmentHomeMsgflag'");
    view = finder.findRequiredView(source, R.id.v_fragment_home_cover, "field 'vFragmentHomeCover' and method 'onClick'");
    // Assigned without castView because the fragment field is declared as plain View, so any view
    // type at this id is accepted.
    target.vFragmentHomeCover = view;
    unbinder.coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fragment_home_colors, "field 'ivFragmentHomeColors' and method 'onClick'");
    target.ivFragmentHomeColors = finder.castView(view, R.id.iv_fragment_home_colors, "field 'ivFragmentHomeColors'");
    unbinder.colorsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ivFragmentHomeFlush = finder.castView(finder.findRequiredView(source, R.id.iv_fragment_home_flush, "field 'ivFragmentHomeFlush'"), R.id.iv_fragment_home_flush, "field 'ivFragmentHomeFlush'");
    // Also stored as plain View without a cast. It has no listener, so the unbinder does not keep
    // it.
    target.prlFragmentHomeRecordFooter = finder.findRequiredView(source, R.id.prl_fragment_home_record_footer, "field 'prlFragmentHomeRecordFooter'");
    // The period buttons and the two arrows route to onViewClicked instead of onClick.
    view = finder.findRequiredView(source, R.id.tv_fragment_home_time_week, "field 'tvFragmentHomeTimeWeek' and method 'onViewClicked'");
    target.tvFragmentHomeTimeWeek = finder.castView(view, R.id.tv_fragment_home_time_week, "field 'tvFragmentHomeTimeWeek'");
    unbinder.timeWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fragment_home_time_month, "field 'tvFragmentHomeTimeMonth' and method 'onViewClicked'");
    target.tvFragmentHomeTimeMonth = finder.castView(view, R.id.tv_fragment_home_time_month, "field 'tvFragmentHomeTimeMonth'");
    unbinder.timeMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fragment_home_time_year, "field 'tvFragmentHomeTimeYear' and method 'onViewClicked'");
    target.tvFragmentHomeTimeYear = finder.castView(view, R.id.tv_fragment_home_time_year, "field 'tvFragmentHomeTimeYear'");
    unbinder.timeYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_fragment_home_time_pan_pre, "field 'ivFragmentHomeTimePanPre' and method 'onViewClicked'");
    target.ivFragmentHomeTimePanPre = finder.castView(view, R.id.iv_fragment_home_time_pan_pre, "field 'ivFragmentHomeTimePanPre'");
    unbinder.timePanPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Display only. It has no listener, so it is not recorded on the unbinder.
    target.tvFragmentHomeTimePanTime = finder.castView(finder.findRequiredView(source, R.id.tv_fragment_home_time_pan_time, "field 'tvFragmentHomeTimePanTime'"), R.id.tv_fragment_home_time_pan_time, "field 'tvFragmentHomeTimePanTime'");
    view = finder.findRequiredView(source, R.id.iv_fragment_home_time_pan_next, "field 'ivFragmentHomeTimePanNext' and method 'onViewClicked'");
    target.ivFragmentHomeTimePanNext = finder.castView(view, R.id.iv_fragment_home_time_pan_next, "field 'ivFragmentHomeTimePanNext'");
    unbinder.timePanNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound only for its click. The fragment has no field for this id, so the unbinder's reference
    // is the only one kept.
    view = finder.findRequiredView(source, R.id.tv_fragment_home_colors, "method 'onClick'");
    unbinder.colorsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The caller must keep this object and call unbind once, when the views go away.
    return unbinder;
  }

  /**
   * Overridable so that a subclass of this binder can supply its own FragmentUnbinder subclass.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  /**
   * Holds the fragment whose fields it clears, plus each view that was given a listener. The
   * fields are package-private so bind can fill them directly.
   */
  protected static class FragmentUnbinder<T extends HomeFragment> implements Unbinder {
    /**
     * Set to null by unbind; a null value marks an unbinder that has already been used.
     */
    private T fragment;

    /**
     * There is one field per view given a click listener in bind, and unbindViews reads each one.
     * A view newly made a click target needs a field here, set in bind, or its listener stays
     * attached.
     */
    View bindrootInfoView;

    View msgView;

    View antiAddictionView;

    View eyeshieldTextView;

    View addictionIconView;

    View eyeshieldIconView;

    View coverView;

    View colorsIconView;

    View timeWeekView;

    View timeMonthView;

    View timeYearView;

    View timePanPreView;

    View timePanNextView;

    View colorsTextView;

    protected FragmentUnbinder(T target) {
      this.fragment = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws rather than passing a null target to unbindViews.
      if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
      // Runs before fragment is cleared, because unbindViews needs the target to null its fields.
      unbindViews(fragment);
      fragment = null;
    }

    /**
     * Listeners are cleared through the unbinder's own view references, because the fragment
     * fields that also point at those views are being nulled alongside.
     */
    protected void unbindViews(T target) {
      target.fragmentHomeControl = null;
      target.fragmentHomeVideo = null;
      target.fragmentHomeWatch = null;
      target.fragmentHomeVoice = null;
      target.fragmentHomeNotify = null;
      target.prlFragmentHomeBox = null;
      target.ivFragmentHomeHead = null;
      target.tvFragmentHomeRecordtitle = null;
      target.nlvFragmentHomeRecord = null;
      target.pcFragmentHomeRecord = null;
      target.tvFragmentHomeBindname = null;
      target.ivFragmentHomePoint = null;
      bindrootInfoView.setOnClickListener(null);
      target.fragmentHomeBindrootInfo = null;
      target.fragmentHomePointRed = null;
      msgView.setOnClickListener(null);
      target.fragmentHomeMsg = null;
      antiAddictionView.setOnClickListener(null);
      target.cbFragmentHomeAntiAddiction = null;
      eyeshieldTextView.setOnClickListener(null);
      target.cbFragmentHomeEyeshield = null;
      addictionIconView.setOnClickListener(null);
      target.ivFragmentHomeAddiction = null;
      eyeshieldIconView.setOnClickListener(null);
      target.ivFragmentHomeEyeshield = null;
      target.ivFramgnetHomeArrow = null;
      target.prlFragmentHomeOptionContainer = null;
      target.ivFragmentHomeMsgflag = null;
      coverView.setOnClickListener(null);
      target.vFragmentHomeCover = null;
      colorsIconView.setOnClickListener(null);
      target.ivFragmentHomeColors = null;
      target.ivFragmentHomeFlush = null;
      target.prlFragmentHomeRecordFooter = null;
      timeWeekView.setOnClickListener(null);
      target.tvFragmentHomeTimeWeek = null;
      timeMonthView.setOnClickListener(null);
      target.tvFragmentHomeTimeMonth = null;
      timeYearView.setOnClickListener(null);
      target.tvFragmentHomeTimeYear = null;
      timePanPreView.setOnClickListener(null);
      target.ivFragmentHomeTimePanPre = null;
      target.tvFragmentHomeTimePanTime = null;
      timePanNextView.setOnClickListener(null);
      target.ivFragmentHomeTimePanNext = null;
      // This view has no fragment field, so clearing its listener is the only step.
      colorsTextView.setOnClickListener(null);
    }
  }
}
