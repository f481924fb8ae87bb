/*
 * Connects the account screen's three row fields to views in its inflated layout and nulls them on
 * unbind. Each lookup fails with an error naming the field if its ID is absent.
 */
package jp.co.zenvanex.skycompass.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.co.zenvanex.skycompass.R;

public class AccountInfoFragment_ViewBinding implements Unbinder {
  private AccountInfoFragment target;

  @UiThread
  public AccountInfoFragment_ViewBinding(AccountInfoFragment target, View source) {
    this.target = target;

    target.mLayoutGameId = Utils.findRequiredView(source, R.id.game_id, "field 'mLayoutGameId'");
    target.mLayoutGameName = Utils.findRequiredView(source, R.id.game_name, "field 'mLayoutGameName'");
    target.mLayoutGameRank = Utils.findRequiredView(source, R.id.game_rank, "field 'mLayoutGameRank'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInfoFragment target = this.target;
    // Nulling target first makes unbind one-shot; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutGameId = null;
    target.mLayoutGameName = null;
    target.mLayoutGameRank = null;
  }
}
