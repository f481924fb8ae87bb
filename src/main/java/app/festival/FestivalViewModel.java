/*
 * Holds LiveData for a screen's texts, its loading flag and a pending MyCodeAction. Each holder is
 * created without a value, so observers get nothing until a value is set.
 */
package app.festival;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class FestivalViewModel extends ViewModel {
    /**
     * Carries the next step for an observing screen, either CLOSE or SHOW_MYCODE.
     */
    public final MutableLiveData<MyCodeAction> action;
    public final MutableLiveData<String> buttonText;
    public final MutableLiveData<String> errorText;
    public final MutableLiveData<String> footerText;
    public final MutableLiveData<String> hintText;
    /**
     * Boxed Boolean, so it can also hold null before any value is posted.
     */
    public final MutableLiveData<Boolean> loading;
    public final MutableLiveData<String> noticeText;
    public final MutableLiveData<String> subtitleText;
    public final MutableLiveData<String> titleText = new MutableLiveData<>();

    public FestivalViewModel() {
        this.subtitleText = new MutableLiveData<>();
        this.buttonText = new MutableLiveData<>();
        this.noticeText = new MutableLiveData<>();
        this.hintText = new MutableLiveData<>();
        this.errorText = new MutableLiveData<>();
        this.footerText = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.action = new MutableLiveData<>();
    }

    public enum MyCodeAction {
        CLOSE,
        SHOW_MYCODE
    }
}
