/*
 * Shows a list of snaps, where each row gets an optional date header and a thumbnail decoded from
 * the snap's file. The adapter keeps the caller's list object rather than a copy, so getCount and
 * getView read that list as it stands when the widget asks. Rows are recycled through a ViewHolder
 * stored in the view tag.
 */
package jp.co.zenvanex.skycompass.checkin.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import jp.co.zenvanex.skycompass.R;
import jp.co.zenvanex.skycompass.checkin.entitity.event.Snap;
import jp.co.zenvanex.skycompass.widget.AssetImageView;

/**
 * スナップ（チェックイン履歴）リストAdapter.
 */
public final class CheckInSnapHistoryListAdapter extends BaseAdapter {

    @NonNull
    private Context context;

    @NonNull
    private List<Snap> snaps;

    @NonNull
    private LayoutInflater inflater;

    /**
     * row layout xml.
     */
    private int layoutId;

    /**
     * コンストラクタ.
     *
     * @param context 実行時のコンテキスト
     * @param snaps スナップ
     */
    public CheckInSnapHistoryListAdapter(@NonNull final Context context, @NonNull final List<Snap> snaps) {
        this.context = context;
        this.snaps = snaps;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fixed to the snap history item layout; getView inflates it for each new row.
        this.layoutId = R.layout.checkin_snap_history_item;
    }

    /**
     * 各Snapを取得する.
     *
     * @param position 位置
     * @return position番目 のSnap
     */
    private Snap getSnap(final int position) {
        // Shared by getItem and getView; an out-of-range position throws from the list.
        return snaps.get(position);
    }

    @Override
    public int getCount() {
        return snaps.size();
    }

    @Override
    public Object getItem(final int position) {
        return getSnap(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Snap snap = getSnap(position);

        // An empty date string hides the whole date container. getDateString must not return null,
        // because isEmpty is called on it directly.
        if (!snap.getDateString().isEmpty()) {
            holder.mDateTextView.setText(snap.getDateString());
            holder.mRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mRelativeLayout.setVisibility(View.GONE);
        }
        FileInputStream fileIn = null;
        try {
            // The image is decoded synchronously on every getView call, including for recycled
            // rows. A missing file clears the image, so a reused row does not show the previous
            // snap.
            fileIn = new FileInputStream(snap.getFile().getPath());
            holder.mImageView.setImageBitmap(BitmapFactory.decodeStream(fileIn));
        } catch (FileNotFoundException e) {
            // ファイルが無い場合は画像をクリアする
            holder.mImageView.setImageBitmap(null);
        } finally {
            // The stream is closed in finally whether or not decoding succeeded; a failure to
            // close is ignored.
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    // 閉じられない場合は何もしない
                }
            }
        }

        return convertView;
    }

    /**
     * viewholder.
     */
    static class ViewHolder {
        @BindView(R.id.date)
        RelativeLayout mRelativeLayout;

        @BindView(R.id.textView)
        TextView mTextView;

        @BindView(R.id.imageThumbnail)
        AssetImageView mImageView;

        @BindView(R.id.dateText)
        TextView mDateTextView;

        /**
         * コンストラクタ.
         *
         * @param parentView レイアウトビュー
         */
        ViewHolder(final View parentView) {
            // Binds the four @BindView fields from the row layout, throwing if one is missing.
            ButterKnife.bind(this, parentView);
        }
    }
}
