/*
 * Reacts to a purpose chosen in a spinner by filling the host's quest spinner with only the quests
 * of that purpose. It then installs a listener that copies the chosen quest's ID and name into the
 * host's schedule data, loads its header image behind a progress bar, saves the schedule and calls
 * submitIfValid. On the first purpose selection, while host.updating is false, the quest matching
 * host.pendingValue is preselected and the flag is set. Later purpose changes leave the quest
 * selection to the spinner's default.
 */
package jp.co.zenvanex.skycompass.schedule;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

import app.schedule.CheckInGroup;
import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

public final class PurposeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ScheduleEditFragment2 host;
    public final CheckInGroup questData;

    public PurposeSelectedListener(ScheduleEditFragment2 host, CheckInGroup questData) {
        this.host = host;
        this.questData = questData;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The purpose is taken from the selected item, not the position, so the parent must be a
        // Spinner holding Purpose items.
        Purpose purpose = (Purpose) ((Spinner)parent).getSelectedItem();
        ArrayList<Quest> array = new ArrayList<>();
        // Keeps the order of questData.mQuests; if no quest has this purpose ID, the quest spinner
        // is left empty.
        for(Quest quest : questData.mQuests) {
            if(quest.getPurposeID().equals(purpose.getPurposeID())) {
                array.add(quest);
            }
        }
        // Purpose設定
        ArrayAdapter<Quest> questAdapter = new QuestSpinnerAdapter(host.questSpinner.getContext(), array);
        questAdapter.setDropDownViewResource(R.layout.schedule_spinner_dropdown_item);
        host.questSpinner.setAdapter(questAdapter);

        // Replaced on every purpose change, so only the newest listener is ever active.
        host.questSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                Quest item = (Quest) ((Spinner)parent).getSelectedItem();
                host.scheduleData.setQuestID(item.getQuestID());
                host.scheduleData.setTitle(item.getQuestName());

                // Skips loading when there is no header view or the quest has no image path, so
                // the progress bar is shown only when a load starts, and either callback hides it
                // again.
                if (host.imageViewHeader != null && item.getHeaderImage() != null && !item.getHeaderImage().isEmpty()) {
                    host.progressBar.setVisibility(View.VISIBLE);
                    host.imageViewHeader.setListener(new AssetImageView.AssetImageListener() {
                        @Override
                        public void onImageLoaded(final AssetImageView iv) {
                            host.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onImageLoadFailed(final AssetImageView iv) {
                            host.progressBar.setVisibility(View.GONE);
                        }
                    });

                    host.imageViewHeader.setImagePath(item.getHeaderImage());
                }

                // Saves on every quest selection, including the one that setSelection below
                // triggers.
                host.callback.saveSchedule(host.scheduleData);
                host.submitIfValid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs once, on the first purpose selection. With filtered quests A, B, C and pendingValue
        // equal to B's ID, the selection becomes 1; with no match, position 0 is used.
        if(!host.updating) {
            int selection = 0;
            for(int i = 0; i < questAdapter.getCount();i++ ) {
                Quest item = questAdapter.getItem(i);
                if(item.getQuestID().equals(host.pendingValue)) {
                    selection = i;
                    break;
                }
            }
            host.questSpinner.setSelection(selection);
            host.updating = true;
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}
