/*
 * Inflates fragment_archive_main without attaching it to the container, and forwards each click it
 * receives to a ClickListener looked up from the host context at attach time. Outside the onAttach
 * to onDetach window the listener field is null, so onClick must only be reached while the
 * fragment is attached.
 */
package jp.co.zenvanex.skycompass.archive;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import jp.co.zenvanex.skycompass.R;
import app.livestream.epoxy.FragmentNavKt;

public class ArchiveMainFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

  public ClickListener listener;

  public interface ClickListener {
    void onClick(View v);
  }

  @Override
  public final void onAttach(@NonNull final Context context) {
    super.onAttach(context);
    // onAttach runs before onCreateView, so the listener is in place before any view that could be
    // clicked exists.
    this.listener = FragmentNavKt.findListener(context, ClickListener.class);
  }

  @Override
  public void onClick(View v) {
    this.listener.onClick(v);
  }

  public View view;

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_archive_main, container, false);
    view.setAnimation(null);
    return view;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    // Dropping the reference on detach keeps the fragment from holding the host's listener after
    // it leaves.
    this.listener = null;
  }
}
