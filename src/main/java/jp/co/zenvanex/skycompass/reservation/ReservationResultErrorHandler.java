/*
 * Coroutine block that reports an error on ReservationResultActivity. invoke casts the incoming
 * value to Throwable, and create keeps it in a new instance's error field. invokeSuspend then
 * picks one of two outcomes. An ApiException whose isNeedTransition is true opens its error screen
 * through openErrorActivity, and every other throwable is shown as a ResultDecideDialog carrying
 * its message.
 */
package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.zenvanex.skycompass.api.ApiException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "jp.co.zenvanex.skycompass.reservation.ReservationResultActivity$bindViewModels$6", f = "ReservationResultActivity.kt", l = {}, m = "invokeSuspend")
public final class ReservationResultErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {

    // Written only by create, so each run sees the throwable it was invoked with.
    public Object error;
    public final ReservationResultActivity activity;

    public ReservationResultErrorHandler(ReservationResultActivity reservationResultActivity, Continuation<? super ReservationResultErrorHandler> continuation2) {
        super(2, (Continuation) continuation2);
        this.activity = reservationResultActivity;
    }

    @NonNull
    @Override
    public final Continuation<Unit> create(@Nullable Object value, @NonNull Continuation<?> continuation) {
        ReservationResultErrorHandler reservationResultErrorHandler = new ReservationResultErrorHandler(this.activity, (Continuation) continuation);
        reservationResultErrorHandler.error = value;
        return (Continuation<Unit>) (Continuation) reservationResultErrorHandler;
    }

    @NonNull
    @Override
    public final Object invoke(@NonNull Object th2, @NonNull Object continuation) {
        return ((ReservationResultErrorHandler) (Object) create((Throwable) th2, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @NonNull
    @Override
    public final Object invokeSuspend(@NonNull Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure in result is rethrown before the error is even read, so neither branch runs
        // then.
        ResultKt.throwOnFailure(result);
        Throwable th2 = (Throwable) this.error;
        boolean doTransition = false;
        // Non-API errors become null here, which keeps doTransition false and routes them to the
        // dialog.
        ApiException apiException = th2 instanceof ApiException ? (ApiException) th2 : null;
        if (apiException != null && apiException.isNeedTransition()) {
            doTransition = true;
        }
        // For example, an ApiException with isNeedTransition false still reaches the dialog
        // branch, as does a plain IOException.
        if (doTransition) {
            ((ApiException) th2).openErrorActivity(this.activity);
        } else {
            String message = th2.getMessage();
            // A generic error text is shown when the exception has no message.
            ReservationResultActivity.ResultDecideDialog dialog = new ReservationResultActivity.ResultDecideDialog(
                    message == null ? "\u4e0d\u660e\u306a\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002" : message);
            // The dialog goes on the activity's support fragment manager with no tag.
            dialog.show(this.activity.getSupportFragmentManager(), (String) null);
        }
        return Unit.INSTANCE;
    }
}
