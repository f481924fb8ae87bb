/*
 * Abstract binding base for the reservation registration screen. It holds the next button, the
 * subtitle text, the toolbar and two included child bindings, the event header and the progress
 * layout, along with protected title, subtitle, progress-flag and lottery-event values. Subclasses
 * implement the setters to store a value and schedule a rebind. The getters only return the stored
 * fields, so they give null or false until a setter has run.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import jp.co.zenvanex.skycompass.reservation.LotteryEvent;

public abstract class ReservationRegistrationBaseBinding extends ViewDataBinding {
    protected String subtitle;
    protected String title;
    protected boolean showProgress;
    protected LotteryEvent reservation;
    public final Button buttonNext;
    /**
     * Child binding for an included layout; the subclass registers it as contained and runs its
     * bindings after its own.
     */
    public final ReservationInfoBinding eventHeader;
    public final TextView subtitleView;
    public final Toolbar toolbar;
    public final ViewBinderBase2 progressLayout;

    public ReservationRegistrationBaseBinding(Object bindingComponent, View root, Button buttonNext,
            ReservationInfoBinding eventHeader, TextView subtitleView,
            Toolbar toolbar, ViewBinderBase2 progressLayout)
    {
        // Passes 2 where the other bases here pass 0. The subclass's onFieldChange() handles local field ids 0
        // and 1, one for each included layout.
        super(bindingComponent, root, 2);
        this.buttonNext = buttonNext;
        this.eventHeader = eventHeader;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
        this.progressLayout = progressLayout;
    }

    public abstract void setShowProgress(boolean showProgress);

    public abstract void setSubtitle(String subtitle);

    public abstract void setReservation(LotteryEvent reservation);

    public abstract void setTitle(String title);

  public boolean getShowProgress() {
    return showProgress;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public LotteryEvent getReservation() {
    return reservation;
  }

  public String getTitle() {
    return title;
  }
}
