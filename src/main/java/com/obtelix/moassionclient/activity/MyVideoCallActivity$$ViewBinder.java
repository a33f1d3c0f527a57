/*
 * Wires the call screen's layout views into a MyVideoCallActivity and routes taps to its onClick.
 * bind looks up every required view by id, casts it to the field's type and stores it on the
 * target. For the three action buttons and the remote video surface it also keeps the raw view in
 * an ActivityUnbinder and attaches a debouncing click listener. The returned unbinder reverses
 * this by nulling the fields and detaching those four listeners, and it can be used only once.
 */
package com.obtelix.moassionclient.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.obtelix.moassionclient.R;

public class MyVideoCallActivity$$ViewBinder<T extends MyVideoCallActivity>
		implements ViewBinder<T> {
	@SuppressWarnings("unchecked")
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created first so each clickable view can be recorded on it as soon as it
		// is found.
		ActivityUnbinder<T> unbinder = createUnbinder(target);
		View view;
		// findRequiredView fails with the quoted field description when the id is missing from the
		// layout, and castView fails when the view is not of the field's type. A layout change
		// therefore shows up here rather than as a null field later.
		target.activityVideoBg = finder
				.castView(
						finder.findRequiredView(source,
								R.id.activity_video_bg,
								"field 'activityVideoBg'"),
						R.id.activity_video_bg, "field 'activityVideoBg'");
		// The field is a plain View, so no cast is needed.
		target.activityVideoBgLevel = finder.findRequiredView(source,
				R.id.activity_video_bg_level, "field 'activityVideoBgLevel'");
		target.activityVideoIcon = finder
				.castView(
						finder.findRequiredView(source,
								R.id.activity_video_icon,
								"field 'activityVideoIcon'"),
						R.id.activity_video_icon, "field 'activityVideoIcon'");
		target.tvActivityVidioName = finder
				.castView(
						finder.findRequiredView(source,
								R.id.tv_activity_vidio_name,
								"field 'tvActivityVidioName'"),
						R.id.tv_activity_vidio_name, "field 'tvActivityVidioName'");
		target.tvActivityVideoNotify = finder
				.castView(
						finder.findRequiredView(source,
								R.id.tv_activity_video_notify,
								"field 'tvActivityVideoNotify'"),
						R.id.tv_activity_video_notify,
						"field 'tvActivityVideoNotify'");
		// The one lookup result feeds both the field and the click wiring, so the button is found
		// only once.
		view = finder.findRequiredView(source, R.id.btn_activity_video_action_1,
				"field 'btnActivityVideoAction1' and method 'onClick'");
		target.btnActivityVideoAction1 = finder
				.castView(view, R.id.btn_activity_video_action_1,
						"field 'btnActivityVideoAction1'");
		// Kept so unbindViews can still clear this listener after the target field has been
		// nulled.
		unbinder.action1Button = view;
		// DebouncingOnClickListener drops taps that arrive before the previous one has been
		// handled, so a double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		target.btnActivityVideoActionName1 = finder
				.castView(
						finder.findRequiredView(source,
								R.id.btn_activity_video_action_name_1,
								"field 'btnActivityVideoActionName1'"),
						R.id.btn_activity_video_action_name_1,
						"field 'btnActivityVideoActionName1'");
		view = finder.findRequiredView(source, R.id.btn_activity_video_action_2,
				"field 'btnActivityVideoAction2' and method 'onClick'");
		target.btnActivityVideoAction2 = finder
				.castView(view, R.id.btn_activity_video_action_2,
						"field 'btnActivityVideoAction2'");
		unbinder.action2Button = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		target.btnActivityVideoActionName2 = finder
				.castView(
						finder.findRequiredView(source,
								R.id.btn_activity_video_action_name_2,
								"field 'btnActivityVideoActionName2'"),
						R.id.btn_activity_video_action_name_2,
						"field 'btnActivityVideoActionName2'");
		view = finder.findRequiredView(source, R.id.btn_activity_video_action_3,
				"field 'btnActivityVideoAction3' and method 'onClick'");
		target.btnActivityVideoAction3 = finder
				.castView(view, R.id.btn_activity_video_action_3,
						"field 'btnActivityVideoAction3'");
		unbinder.action3Button = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		target.btnActivityVideoActionName3 = finder
				.castView(
						finder.findRequiredView(source,
								R.id.btn_activity_video_action_name_3,
								"field 'btnActivityVideoActionName3'"),
						R.id.btn_activity_video_action_name_3,
						"field 'btnActivityVideoActionName3'");
		target.activityVideoChronometer = finder
				.castView(
						finder.findRequiredView(source,
								R.id.activity_video_chronometer,
								"field 'activityVideoChronometer'"),
						R.id.activity_video_chronometer,
						"field 'activityVideoChronometer'");
		target.activityVideoNetworkState = finder
				.castView(
						finder.findRequiredView(source,
								R.id.activity_video_network_state,
								"field 'activityVideoNetworkState'"),
						R.id.activity_video_network_state,
						"field 'activityVideoNetworkState'");
		target.activityVideoBtnContainer = finder
				.castView(
						finder.findRequiredView(source,
								R.id.activity_video_btncontainer,
								"field 'activityVideoBtnContainer'"),
						R.id.activity_video_btncontainer,
						"field 'activityVideoBtnContainer'");
		// The remote video surface gets no field here. It is looked up only to deliver taps, which
		// onClick uses to show or hide the controls.
		view = finder.findRequiredView(source, R.id.opposite_surface,
				"method 'onClick'");
		unbinder.oppositeSurfaceView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});
		return unbinder;
	}

	/**
	 * Subclass binders can override this to supply their own unbinder type.
	 */
	protected ActivityUnbinder<T> createUnbinder(T target) {
		return new ActivityUnbinder<T>(target);
	}

	/**
	 * Holds the target until unbind, plus the four views whose listeners must be removed.
	 */
	protected static class ActivityUnbinder<T extends MyVideoCallActivity> implements Unbinder {
		private T target;
		View oppositeSurfaceView;
		View action1Button;
		View action2Button;
		View action3Button;

		protected ActivityUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A null target marks a binder that was already unbound, so a second unbind fails
			// instead of touching the views twice.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);
			// Cleared after unbindViews so the unbinder no longer references the activity.
			target = null;
		}

		/**
		 * Every view field is nulled, and the four clickable views get a null listener so they
		 * stop calling back into the activity.
		 */
		protected void unbindViews(T target) {
			target.activityVideoBg = null;
			target.activityVideoBgLevel = null;
			target.activityVideoIcon = null;
			target.tvActivityVidioName = null;
			target.tvActivityVideoNotify = null;
			target.btnActivityVideoAction1 = null;
			action1Button.setOnClickListener(null);
			target.btnActivityVideoActionName1 = null;
			target.btnActivityVideoAction2 = null;
			action2Button.setOnClickListener(null);
			target.btnActivityVideoActionName2 = null;
			target.btnActivityVideoAction3 = null;
			action3Button.setOnClickListener(null);
			target.btnActivityVideoActionName3 = null;
			target.activityVideoChronometer = null;
			target.activityVideoNetworkState = null;
			target.activityVideoBtnContainer = null;
			oppositeSurfaceView.setOnClickListener(null);
		}
	}
}
