/*
 * Edits one schedule: its all-day flag, start and end date and time, category and quest spinners,
 * and the users it is shared with. The host is found in onAttach as a ScheduleEditCallback; edits
 * reach it through saveSchedule and setShareUsers, and submitIfValid asks it whether to enable
 * saving or show a validation error. onCreateView inflates the layout, wires the all-day, spinner,
 * share and delete rows and starts a list request. onViewCreated then restores saved state, fills
 * the date and time texts and attaches the four picker listeners with Tokyo-zone formatters. The
 * share member screen returns its picks through onActivityResult.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import androidx.fragment.app.Fragment;

import app.schedule.PurposeSpinnerAdapter;
import app.dialog.BasePopupDialogFragment;
import app.livestream.epoxy.ActivityUtils;
import app.livestream.epoxy.FragmentNavKt;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.ApiResponse;
import app.alravio.callbacks.ResultDispatcher;
import app.location.ResultConsumer;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public class ScheduleEditFragment2 extends Fragment implements BasePopupDialogFragment.PopupListener {

	/**
	 * Implemented by the host found in onAttach; every row and picker listener reports to it, and
	 * isReadOnly and isValidSchedule decide what this screen allows.
	 */
	public interface ScheduleEditCallback {

		void reloadData();
		void enableSave();
		void showValidationError();
		void saveSchedule(ScheduleData scheduleData);
		void deleteSchedule();
		void cancelEdit();
		void setShareUsers(ArrayList<String> userIds);
		ScheduleData getDefaultSchedule();
		ArrayList<String> getShareUserIds();
		boolean isReadOnly();
		boolean isValidSchedule(ScheduleData data, ArrayList<String> shareUsers);
	}

	/**
	 * Holds the list request from onCreateView; cleared in onPause and again in onDetach, which
	 * disposes the request if it is still running.
	 */
	public final CompositeDisposable disposables = new CompositeDisposable();

	public Spinner categorySpinner;
	public Spinner questSpinner;
	public PurposeSpinnerAdapter dataHolder;
	public CheckBox allDayCheckBox;
	public LinearLayout startDateLayout;
	public LinearLayout startTimeLayout;
	public LinearLayout endDateLayout;
	public LinearLayout endTimeLayout;
	public TextView startDateText;
	public TextView startTimeText;
	public TextView endDateText;
	public TextView endTimeText;
	public ProgressBar progressBar;
	public FrameLayout progressBarFrame;
	public AssetImageView imageViewHeader;
	/**
	 * Set by the start and end date click listeners to the dialog they last opened.
	 */
	public DatePickerDialog startDatePicker = null;
	public DatePickerDialog endDatePicker = null;

	public ScheduleEditCallback callback;
	/**
	 * Replaced rather than changed in place: by the callback's list and saved state in
	 * onViewCreated, and by the member screen's result in onActivityResult.
	 */
	public ArrayList<String> shareUserIds = new ArrayList<>();

	/**
	 * The working schedule, built from the callback's default in onCreateView and changed by the
	 * all-day row and the four picker listeners before each saveSchedule.
	 */
	public ScheduleData scheduleData;
	public boolean updating = false;
    /**
     * Shown in coopTextView, which is left blank when the count is zero.
     */
    public int shareUserCount;
    public String pendingValue;
    public TextView coopTextView;
 

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the low 16 bits are compared because a request started from a fragment comes back
        // with the fragment's index in the upper bits; 1 is the code the share row uses.
        if ((requestCode & 0xffff) == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String[] users = data.getStringArrayExtra("NewShareUsers");
                // A result without the NewShareUsers array keeps the current members and count.
                if (users != null) {
                    shareUserCount = users.length;
                    shareUserIds = new ArrayList<>(Arrays.asList(users));
                    callback.setShareUsers(shareUserIds);
                    if (coopTextView != null) {
                        coopTextView.setText((shareUserCount > 0) ? String.valueOf(shareUserCount) : "");
                    }
                }
            }
            // Validation reruns for request 1 whatever the result code, including a cancelled
            // member screen.
            submitIfValid();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onAttach(final Context activity) {
		super.onAttach(activity);
		// callback stays null until this runs and is cleared in onDetach, so the listeners that
		// call it must only fire while attached.
		callback = FragmentNavKt.findListener(activity, ScheduleEditCallback.class);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
		this.disposables.clear();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Disposing here means a list request still running when the screen pauses delivers no
		// result.
		this.disposables.clear();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
		// Written under the keys onViewCreated reads back, so a recreated screen keeps the edited
		// schedule and members.
		savedState.putSerializable("ScheduleData", scheduleData);
		savedState.putStringArrayList("ShareUsersID", shareUserIds);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.schedule_share_edit, container, false);
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);

		setHasOptionsMenu(true);

		progressBarFrame = (FrameLayout)layout.findViewById(R.id.progressBar2);

		// Needs callback, which onAttach sets before the view is created.
		scheduleData = new ScheduleData(callback.getDefaultSchedule());
		startDateLayout = (LinearLayout) layout.findViewById(R.id.startDateLayout);
		endDateLayout   = (LinearLayout) layout.findViewById(R.id.endDateLayout);
		startTimeLayout = (LinearLayout) layout.findViewById(R.id.startTimeLayout);
		endTimeLayout   = (LinearLayout) layout.findViewById(R.id.endTimeLayout);

		allDayCheckBox = (CheckBox)layout.findViewById(R.id.checkBoxAllDay);
		// Time rows are hidden later in onViewCreated from scheduleData, so only the box's checked
		// state is set here.
		allDayCheckBox.setChecked(scheduleData.isAllday());
		LinearLayout allDayLayout = (LinearLayout) layout.findViewById(R.id.alldayLayout);
		// Tapping anywhere on the row flips the box, not just on the box itself. The box passes
		// its taps to the row. All-day schedules hide both time rows.
		allDayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				allDayCheckBox.setChecked(!allDayCheckBox.isChecked());
				int visibility = allDayCheckBox.isChecked() ? View.GONE : View.VISIBLE;
				startTimeLayout.setVisibility(visibility);
				endTimeLayout.setVisibility(visibility);
				scheduleData.setAllday(allDayCheckBox.isChecked());
				callback.saveSchedule(scheduleData);
				submitIfValid();
			}
		});

		progressBar = (ProgressBar)layout.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);

        imageViewHeader = (AssetImageView)layout.findViewById(R.id.imageViewHeader);
        categorySpinner = (Spinner)layout.findViewById(R.id.spinnerCategory);
        questSpinner = (Spinner)layout.findViewById(R.id.spinnerQuest);

        final LinearLayout categoryLayout = (LinearLayout) layout.findViewById(R.id.linearLayoutCategory);
        // Tapping the whole row opens the spinner's list.
        categoryLayout.setOnClickListener(v -> categorySpinner.performClick());

        final LinearLayout questLayout = (LinearLayout) layout.findViewById(R.id.linearLayoutQuest);
        questLayout.setOnClickListener(v -> questSpinner.performClick());

        startDateText = (TextView) startDateLayout.findViewById(R.id.startDate);
        startTimeText = (TextView) startTimeLayout.findViewById(R.id.startTime);
        endDateText = (TextView) endDateLayout.findViewById(R.id.endDate);
        endTimeText = (TextView) endTimeLayout.findViewById(R.id.endTime);

        final LinearLayout coopLayout = (LinearLayout) layout.findViewById(R.id.linearLayoutCoop);
		coopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

                // SharedUsers is sent as an empty array; the current members go under
                // NewShareUsers, taken from the callback rather than from shareUserIds.
                String[] shareUsers = new String[0];
                String[] newAddUsers;

                if (callback.getShareUserIds() != null && !callback.getShareUserIds().isEmpty()) {
                    newAddUsers = callback.getShareUserIds().toArray(new String[callback.getShareUserIds().size()]);
                } else {
                    newAddUsers = new String[0];
                }
                Intent intent = new Intent(ScheduleEditFragment2.this.getContext(), SharedScheduleEditMemberListActivity.class);
                intent.putExtra("SharedUsers", shareUsers);
                intent.putExtra("NewShareUsers", newAddUsers);

                // Code 1 is the value onActivityResult matches in the low 16 bits.
                startActivityForResult(intent, 1);
			}
		});

        coopTextView = (TextView)layout.findViewById(R.id.coopTextView);

		Button deleteButton = (Button)layout.findViewById(R.id.button_delete);
		// Read-only schedules hide the delete button and attach no handler to it.
		if(callback.isReadOnly()) {
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					callback.deleteSchedule();
				}
			});
			deleteButton.setVisibility(View.VISIBLE);
		}

		progressBar.setVisibility(View.VISIBLE);

		// One request gives both the purposes and the quests. A failure goes to consumeThrowable.
		Disposable api = Api.call(service -> service.getList())
				.subscribe(this::dispatchResult, this::consumeThrowable);

		this.disposables.add(api);

		return layout;
	}

	/**
	 * A non-empty title is checked before the callback is asked, so an empty title always leads to
	 * showValidationError. Called after every edit on this screen and by the picker listeners.
	 */
	public void submitIfValid(){
		if (!scheduleData.getTitle().equals("") &&
				callback.isValidSchedule(scheduleData, shareUserIds)){
		    callback.enableSave();
        } else {
		    callback.showValidationError();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        if (callback != null) {
            if (scheduleData == null) scheduleData = new ScheduleData(callback.getDefaultSchedule());
            shareUserIds = callback.getShareUserIds();
        }
        // Keeps shareUserIds non-null for submitIfValid and onSaveInstanceState when the callback
        // returned none.
        if(shareUserIds==null)shareUserIds = new ArrayList<>();
		if(savedInstanceState != null) {
			ScheduleData data = (ScheduleData)savedInstanceState.getSerializable("ScheduleData");
			scheduleData = new ScheduleData(data);
			shareUserIds = (ArrayList<String>) savedInstanceState.getSerializable("ShareUsersID");
			callback.setShareUsers(shareUserIds);
        }
        updating = false;
		progressBar.setVisibility(View.GONE);
        allDayCheckBox.setChecked(scheduleData.isAllday());
		TimeZone tz_tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        // Built once here and handed to all four picker listeners; sharing the same Tokyo zone and
        // Japanese locale keeps the texts written below readable by the date-time formatter.
        SimpleDateFormat isoFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.JAPAN);
        isoFormatter.setTimeZone(tz_tokyo);

        // M, d and H are unpadded, so nine o'clock five reads 9:05, matching the "%d:%02d" text
        // the time listeners write.
        SimpleDateFormat datetimeFormatter = new SimpleDateFormat("yyyy.M.d H:mm", Locale.JAPAN);
        datetimeFormatter.setTimeZone(tz_tokyo);
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.M.d", Locale.JAPAN);
        dateFormatter.setTimeZone(tz_tokyo);
        SimpleDateFormat timeFormatter = new SimpleDateFormat("H:mm", Locale.JAPAN);
        timeFormatter.setTimeZone(tz_tokyo);

        // parseDate tries the resource formats on the stored string; the result is then shown as
        // Tokyo date and time.
        Date startdate = parseDate(scheduleData.getStartDate());
        String y_m_d = dateFormatter.format(startdate);
        String h_m = timeFormatter.format(startdate);

        startDateText.setText(y_m_d);
        startTimeText.setText(h_m);

        Date enddate = parseDate(scheduleData.getEndDate());
        String y_m_d2 = dateFormatter.format(enddate);
        String h_m2 = timeFormatter.format(enddate);

        endDateText.setText(y_m_d2);
        endTimeText.setText(h_m2);

        startDateLayout.setOnClickListener(new StartDateClickListener2(this, datetimeFormatter, dateFormatter, isoFormatter));
        startTimeLayout.setOnClickListener(new StartTimeClickListener2(this, datetimeFormatter, isoFormatter));

        endDateLayout.setOnClickListener(new EndDateClickListener(this, datetimeFormatter, dateFormatter, isoFormatter));
        endTimeLayout.setOnClickListener(new EndTimeClickListener(this, datetimeFormatter, isoFormatter));

        // All-day schedules hide both time rows, the same rule the all-day row applies on each
        // tap.
        if(scheduleData.isAllday()){
            startTimeLayout.setVisibility(View.GONE);
            endTimeLayout.setVisibility(View.GONE);
        } else {
            startTimeLayout.setVisibility(View.VISIBLE);
            endTimeLayout.setVisibility(View.VISIBLE);
        }

        // Counts distinct user IDs across friend and guild users; an ID in both lists counts once,
        // since only the map's key count is used.
        shareUserCount = 0;
        if( scheduleData.getShareUsers() != null) {
            Map<String, Integer> shareUserList = new HashMap<>();
            for (User user : scheduleData.getShareUsers().getFriendUsers()) {
                if (!shareUserList.containsKey(user.getID())) {
                    shareUserList.put(user.getID(), 1);
                }
            }
            for (User user : scheduleData.getShareUsers().getGuildUsers()) {
                if (!shareUserList.containsKey(user.getID())) {
                    shareUserList.put(user.getID(), 1);
                }
            }
            // the signed-in user does not count as a share member
            shareUserList.remove(ActivityUtils.getMainApplication(requireActivity()).getApplicationData().getSettings().getGameUserId());
            shareUserCount = shareUserList.entrySet().size();
        }

        // Shows the count or blank for zero, the same rule onActivityResult applies.
        if (coopTextView != null) {
            coopTextView.setText((shareUserCount > 0) ? String.valueOf(shareUserCount) : "");
        }
	}

	private void dispatchResult(ApiResponse<QuestListResponse> result) {
		new ResultDispatcher(this, 10).accept(result);
	}

	private void consumeThrowable(Throwable throwable) {
		new ResultConsumer(this, 10).accept(throwable);
	}

	@Override
	public void onButtonClick(int index) {
	    if (index == 1 && callback != null)
	        callback.reloadData();
	}

	/**
	 * Tries each pattern from time_format_array in order and returns the first successful parse,
	 * or null if none matches. The order matters because parse accepts a match on the leading part
	 * of the string. These formatters use Locale.ENGLISH and no explicit time zone.
	 */
	public Date parseDate(String str){
		String[] formats = getResources().getStringArray(R.array.time_format_array);
		for (String format:formats) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
			try {
				Date date = simpleDateFormat.parse(str);
			return date;
			} catch (ParseException e) {
				// try the next format
			}
		}
		return null;
	}
}
