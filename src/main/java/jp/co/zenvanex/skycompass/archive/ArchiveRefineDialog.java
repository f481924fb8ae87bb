/*
 * Shows refine choices as a full-screen dialog with one checkbox grid per category group and hands
 * the edited selection back through RefineConfirmListener. newInstance prepares the working
 * RefineFlags from the caller's flags and the category list. onCreateDialog inflates the layout,
 * builds a header and a grid for each group, and wires cancel, execute and outside taps to
 * DialogWindowAnimator.hide; that animator's end or cancel callback dismisses the dialog. Checkbox
 * toggles write straight into the working flags, which onSaveInstanceState parcels and
 * onCreateDialog restores. RefineFlags, RefineGroup and RefineOption form the parcelable tree
 * behind both the dialog and the query map the caller sends.
 */
package jp.co.zenvanex.skycompass.archive;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.widget.NonScrollableGridView;

public class ArchiveRefineDialog extends DialogFragment {
    @NonNull
    private Context context;
    @BindView(R.id.refines)
    LinearLayout mRefinesLayout;
    @BindView(R.id.refines_container)
    View mRefinesContainer;

    @NonNull
    private RefineFlags refineFlags;

    /**
     * Set by the caller before show and handed to windowAnimator; it is not put in the Bundle, so
     * a recreated dialog has none.
     */
    View anchorView;
    @NonNull
    DialogWindowAnimator windowAnimator;
    @Nullable
    RefineConfirmListener refineListener;

    /**
     * Example: caller flags with groups [area, genre] checked against categories with the same
     * keys, titles and choices in the same order keep their selections; a category list with an
     * extra group fails matches, and every option starts unselected.
     */
    public static ArchiveRefineDialog newInstance(@Nullable RefineFlags refineFlags, @NonNull List<ArchiveFilter> refineCategories) {
        ArchiveRefineDialog dlg = new ArchiveRefineDialog();
        if (refineFlags == null) {
            // 前回のデータが無いので、データから生成
            dlg.refineFlags = new RefineFlags(refineCategories);
        }
        else {
            // 既に選択済みのデータがあり、データの整合性があるかをチェック
            if (refineFlags.matches(refineCategories)) {
                // Each group and option is copied field by field into new lists, so checkbox edits
                // never touch the caller's object before confirm.
                RefineFlags copy = new RefineFlags();
                for (RefineFlags.RefineGroup srcGroup : refineFlags.groups) {
                    RefineFlags.RefineGroup group = new RefineFlags.RefineGroup();
                    group.key = srcGroup.key;
                    group.title = srcGroup.title;

                    for (RefineFlags.RefineGroup.RefineOption srcOption : srcGroup.options) {
                        RefineFlags.RefineGroup.RefineOption option = new RefineFlags.RefineGroup.RefineOption();
                        option.label = srcOption.label;
                        option.value = srcOption.value;
                        option.selected = srcOption.selected;
                        group.options.add(option);
                    }

                    copy.groups.add(group);
                }
                dlg.refineFlags = copy;
            }
            else {
                // currentDタのinitialとrefineDataのinitialが一致しない時は、刷新とする
                dlg.refineFlags = new RefineFlags(refineCategories);
            }
        }
        return dlg;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        // A recreated fragment lost what newInstance set, so the parcelled working flags, with
        // unconfirmed toggles, take its place.
        if (savedInstanceState != null) {
            RefineFlags savedFlags = savedInstanceState.getParcelable("refineFlags");
            if (savedFlags != null) {
                refineFlags = savedFlags;
            }
        }
        // Inflated without a parent because it becomes the Dialog's content view below.
        final View root = getActivity().getLayoutInflater().inflate(R.layout.archive_refine_dialog, null, false);
        ButterKnife.bind(this, root);

        View windowView = root.findViewById(R.id.dialog_window);
        // dismiss runs only from these two callbacks, so every close path calls hide and relies on
        // the animator to end or cancel.
        windowAnimator = new DialogWindowAnimator(windowView, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Must be assigned before onStart, when show runs.
        windowAnimator.anchorView = anchorView;

        View cancelBtn = root.findViewById(R.id.button_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves refineListener uncalled, so the caller keeps its previous flags.
                windowAnimator.hide();
            }
        });

        View closeBtn = root.findViewById(R.id.button_exec);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refineListener != null) {
                    // Hands over the working object itself, not a copy.
                    refineListener.onConfirm(refineFlags);
                }
                windowAnimator.hide();
            }
        });

        // -------------------- ----------- --------------------
        // -------------------- メインビュー --------------------
        // -------------------- ----------- --------------------
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Separators go between groups only; three groups give header, separator, header,
        // separator, header.
        boolean isFirst = true;
        for (final RefineFlags.RefineGroup group: refineFlags.groups) {
            String caption = group.title;
            final View headerView = inflater.inflate(R.layout.archive_refine_dialog_choice_container, null);
            final TextView headerTv = (TextView)headerView.findViewById(R.id.title);
            headerTv.setText(caption);

            final NonScrollableGridView gridView = (NonScrollableGridView)headerView.findViewById(R.id.grid_view);
            gridView.setAdapter(new BaseAdapter() {
                // The same list held by refineFlags, so toggles land directly in the working
                // selection.
                List<RefineFlags.RefineGroup.RefineOption> options = group.options;

                @Override
                public int getCount() {
                    return options.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Inflates a fresh CheckBox per call and takes its state from option.selected,
                    // so redrawn rows always show the model's value.
                    final RefineFlags.RefineGroup.RefineOption option = options.get(position);
                    String title = option.label;
                    boolean checked = option.selected;

                    final CheckBox chkBox = (CheckBox)inflater.inflate(R.layout.archive_refine_dialog_choice_item, null);
                    chkBox.setText(title);
                    chkBox.setChecked(checked);
                    // Attached after setChecked so the initial state isn't written back through
                    // the listener.
                    chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            option.selected = isChecked;
                        }
                    });

                    return chkBox;
                }
            });

            if (isFirst) {
                isFirst = false;
            }
            else {
                View separatorView = inflater.inflate(R.layout.archive_refine_dialog_choice_separator, null);
                mRefinesLayout.addView(separatorView);
            }
            mRefinesLayout.addView(headerView);
        }

        // ウィンドウ外タップのハンドリング
        root.findViewById(R.id.outside_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               windowAnimator.hide();
            }
        });

        Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        if (window != null) {
            // A window feature has to be requested before setContentView adds content, hence this
            // order.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent, undimmed background lets the layout draw its own full-screen surface.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets the window draw behind a transparent status bar on API 21 and above.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(context, android.R.color.transparent));
            }

            dialog.setContentView(root);

            // Set after setContentView so the window fills the screen in both directions.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the working flags, unconfirmed toggles included, so recreation shows the same
        // checks.
        outState.putParcelable("refineFlags", refineFlags);
    }

    @Override
    public void onStart() {
        super.onStart();

        // ViewAnimationを開始
        windowAnimator.show(getActivity());
    }

    /**
     * 絞り込みフラグデータ
     */
    static final class RefineFlags implements Parcelable {
        // ------------------------------ ------------------------- ------------------------------
        // ------------------------------ Parcelable インタフェース ------------------------------
        // ------------------------------ ------------------------- ------------------------------
        public static final Parcelable.Creator<RefineFlags> CREATOR = new Parcelable.Creator<RefineFlags>() {
            // The order inside the Parcel is fixed by writeToParcel in each of the three classes;
            // changing one side without the other corrupts restore.
            public RefineFlags createFromParcel(Parcel source) {
                return new RefineFlags(source);
            }

            public RefineFlags[] newArray(int size) {
                return new RefineFlags[size];
            }
        };

        protected RefineFlags(Parcel in) {
            // Fills the already created groups list; the class loader lets readList rebuild the
            // RefineGroup elements.
            in.readList(this.groups, RefineGroup.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeList(this.groups);
        }
        // ------------------------------ -------------- ------------------------------
        // ------------------------------ フィールド定義 ------------------------------
        // ------------------------------ -------------- ------------------------------
        List<RefineGroup> groups = new ArrayList<>();

        // ------------------------------ -------------- ------------------------------
        // ------------------------------ メソッド定義 ------------------------------
        // ------------------------------ -------------- ------------------------------
        RefineFlags() {
        }

        /**
         * Builds one group per category and one option per choice, both in source order, with
         * every option unselected.
         */
        RefineFlags(@NonNull List<ArchiveFilter> initDataSet) {
            this();

            for (ArchiveFilter refData: initDataSet) {
                RefineFlags.RefineGroup group = new RefineFlags.RefineGroup();
                group.key = refData.getKey();
                group.title = refData.getTitle();

                for (ArchiveFilter.FilterChoice item: refData.getChoices()) {
                    RefineFlags.RefineGroup.RefineOption option = new RefineGroup.RefineOption();
                    option.label = item.getDisplayName();
                    option.value = item.getName();
                    option.selected = false;
                    group.options.add(option);
                }

                groups.add(group);
            }

            matches(initDataSet);
        }

        /**
         * Groups with no selection are skipped, so clearing everything yields an empty map; if two
         * groups share a key, the later group's value replaces the earlier one. Example: group
         * genre with x and z selected out of x, y, z gives genre=x,z.
         */
        final Map<String, String> toQueryMap() {
            Map<String, String> query = new HashMap<>();
            for (RefineGroup group: groups) {
                String values = group.joinSelectedValues();
                if (!values.isEmpty()) {
                    query.put(group.key, values);
                }
            }
            return query;
        }

        /**
         * Positional check: same group count, then at each index the same key and title, the same
         * choice count, and per option the same label and value. Selection is ignored, so a match
         * means saved selections can be reused; reordered categories never match.
         */
        final boolean matches(@NonNull List<ArchiveFilter> data) {
            if (data.size() != groups.size()) {
                return false;
            }

            for (int i = 0, cnt = data.size(); i < cnt; ++i) {
                ArchiveFilter refData = data.get(i);
                RefineFlags.RefineGroup group = groups.get(i);

                if (!group.key.equals(refData.getKey()) || !group.title.equals(refData.getTitle())) {
                    return false;
                }

                if (refData.getChoices().size() != group.options.size()) {
                    return false;
                }

                for (int j = 0, jcnt = refData.getChoices().size(); j < jcnt; ++j) {
                    ArchiveFilter.FilterChoice item = refData.getChoices().get(j);
                    RefineFlags.RefineGroup.RefineOption option = group.options.get(j);

                    if (!option.label.equals(item.getDisplayName()) || !option.value.equals(item.getName())) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * 絞り込み項目グループクラス.
         */
        static class RefineGroup implements Parcelable {
            // ------------------------------ ------------------------- ------------------------------
            // ------------------------------ Parcelable インタフェース ------------------------------
            // ------------------------------ ------------------------- ------------------------------
            public static final Parcelable.Creator<RefineGroup> CREATOR = new Parcelable.Creator<RefineGroup>() {
                public RefineGroup createFromParcel(Parcel source) {
                    return new RefineGroup(source);
                }

                public RefineGroup[] newArray(int size) {
                    return new RefineGroup[size];
                }
            };

            /**
             * Reads key, title and options in the order writeToParcel writes them.
             */
            RefineGroup(Parcel in) {
                this.key = in.readString();
                this.title = in.readString();
                in.readList(this.options, RefineOption.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.key);
                dest.writeString(this.title);
                dest.writeList(this.options);
            }

            // ------------------------------ -------------- ------------------------------
            // ------------------------------ フィールド定義 ------------------------------
            // ------------------------------ -------------- ------------------------------
            String key = "", title = "";
            /**
             * Order matters: matches compares options by index against the category's choices.
             */
            List<RefineOption> options = new ArrayList<>();

            /**
             * 絞り込み項目.
             */
            static class RefineOption implements Parcelable {
                // ------------------------------ ------------------------- ------------------------------
                // ------------------------------ Parcelable インタフェース ------------------------------
                // ------------------------------ ------------------------- ------------------------------
                public static final Parcelable.Creator<RefineOption> CREATOR = new Parcelable.Creator<RefineOption>() {
                    public RefineOption createFromParcel(Parcel source) {
                        return new RefineOption(source);
                    }

                    public RefineOption[] newArray(int size) {
                        return new RefineOption[size];
                    }
                };

                /**
                 * selected travels as one byte, 1 for true and 0 for false; any nonzero byte reads
                 * back as true.
                 */
                RefineOption(Parcel in) {
                    this.label = in.readString();
                    this.value = in.readString();
                    this.selected = in.readByte() != 0;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.label);
                    dest.writeString(this.value);
                    dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
                }

                // ------------------------------ -------------- ------------------------------
                // ------------------------------ フィールド定義 ------------------------------
                // ------------------------------ -------------- ------------------------------
                String label = "";
                /**
                 * The string sent in the query for this option; label is only what the checkbox
                 * shows.
                 */
                public String value = "";
                boolean selected = false;

                // ------------------------------ -------------- ------------------------------
                // ------------------------------ メソッド定義 ------------------------------
                // ------------------------------ -------------- ------------------------------
                RefineOption() {

                }
            }

            // ------------------------------ -------------- ------------------------------
            // ------------------------------ メソッド定義 ------------------------------
            // ------------------------------ -------------- ------------------------------
            RefineGroup() {

            }

            @NonNull
            final String joinSelectedValues() {
                String joined = "";
                boolean isFirst = true;
                for (RefineOption option: options) {
                    if (option.selected) {
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            joined += ",";
                        }
                        joined += option.value;
                    }
                }
                return joined;
            }
        }
    }

    /**
     * 絞り込み結果を受け取るリスナーインタフェース.
     */
    interface RefineConfirmListener {
        /**
         * 絞り込み選択完了のコールバック.
         * @param result 選択結果
         */
        void onConfirm(@NonNull final RefineFlags result);
    }
}
