/*
 * Full-screen, transparent dialog that lists sort options, each row showing a label and a
 * checkbox, and keeps exactly one option selected as rows are tapped. Cancel, OK and taps on the
 * transparent area all go through dismissWithAnimation. The hide animation's end or cancel
 * callback then calls dismiss. orderOptions must be assigned before the dialog is shown, since the
 * list adapter reads it directly. onCreateDialog builds the views and the animator, and onStart
 * plays the show animation.
 */
package jp.co.zenvanex.skycompass.archive;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import jp.co.zenvanex.skycompass.R;

/**
 * ソート表示ダイアログ.
 */
public class ArchiveOrderDialog extends DialogFragment {

    @BindView(R.id.orders)
    ListView mOrdersListView;

    @Nullable
    private View dialogView;

    /**
     * Assigned in onAttach; onCreateDialog reads it for the status bar colour on API 21 and later.
     */
    @NonNull
    private Context context;

    @Nullable
    private OrderSelectionListener selectionListener;

    // fields =======================================================================================
    @Nullable
    DialogWindowAnimator windowAnimator;

    OrderOptions orderOptions;

    @Nullable
    BaseAdapter optionsAdapter;

    /**
     * Closing goes through the hide animation, whose listener calls dismiss. If no animator exists
     * yet, the dialog stays open.
     */
    public final void dismissWithAnimation() {

        if (windowAnimator != null) {

            windowAnimator.hide();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {

        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        // ダイアログ に自分でレイアウトを設定
        View layout = layoutInflater.inflate(R.layout.archive_order_dialog, null, false);
        ButterKnife.bind(this, layout);

        // Rows are read straight from orderOptions by position, so getItem and getItemId are not
        // used for lookup.
        optionsAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return orderOptions.options.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                RowHolder holder;
                // Inflated rows cache their views in a RowHolder tag, so recycled rows skip
                // findViewById.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.row_sort, null);

                    holder = new RowHolder();
                    holder.text = (TextView) convertView.findViewById(R.id.row_sort_text);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.row_sort_button);

                    convertView.setTag(holder);

                } else {
                    holder = (RowHolder) convertView.getTag();
                }

                OrderOptions.OrderOption option = orderOptions.options.get(position);
                holder.text.setText(option.label);
                // The checkbox mirrors the option's selected flag on every bind, so the list must
                // be refreshed after flags change.
                holder.checkBox.setChecked(option.selected);

                return convertView;
            }
        };

        // リスト項目選択
        mOrdersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Clears every flag, then sets the tapped one. Example: with A selected among A, B
                // and C, tapping position 2 leaves only C selected.
                OrderOptions parent = orderOptions;
                OrderOptions.OrderOption selectedOption = parent.options.get(position);
                for (OrderOptions.OrderOption option : parent.options) {
                    option.selected = false;
                }
                selectedOption.selected = true;

                if (optionsAdapter != null) {
                    optionsAdapter.notifyDataSetChanged();
                }
            }
        });
        mOrdersListView.setAdapter(optionsAdapter);

        // キャンセルボタン
        layout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWithAnimation();
            }
        });

        // OKボタン
        layout.findViewById(R.id.button_exec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectionListener != null) {

                    OrderSelectionListener listener = selectionListener;
                    OrderOptions parent = orderOptions;
                }
                dismissWithAnimation();
            }
        });

        // 透明部分のタップで閉じる
        layout.findViewById(R.id.outside_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWithAnimation();
            }
        });

        // The end and cancel callbacks both call dismiss, so an interrupted hide animation still
        // closes the dialog.
        windowAnimator = new DialogWindowAnimator(layout.findViewById(R.id.dialog_window), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        windowAnimator.anchorView = dialogView;

        Dialog dialog = new Dialog(getActivity());

        Window window = dialog.getWindow();
        if (window != null) {
            // Must run before setContentView, which is why the window is prepared first.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // setStatusBarColor exists from API 21, so the transparent status bar is applied only
            // there.
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(context, android.R.color.transparent));
            }

            dialog.setContentView(layout);

            // The window is stretched to the full screen so the transparent outside_window view
            // covers the area around the dialog and receives taps.
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attr);
        }

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The show animation runs on every start, once the dialog window is on screen.
        if (windowAnimator != null) {

            windowAnimator.show(getActivity());
        }
    }

    /**
     * Option data that is rendered by the adapter and changed by row taps; each option defaults to
     * empty strings and unselected.
     */
    static final class OrderOptions {

        List<OrderOption> options;

        static final class OrderOption {

            String key = "";

            String label = "";

            String description = "";

            boolean selected = false;
        }
    }

    interface OrderSelectionListener {
    }


    final class RowHolder {
        TextView text;

        CheckBox checkBox;
    }
}
