/*
 * Coroutine block that finishes the ReservationResultActivity it was built with on every run.
 * Calling invoke makes create produce a new instance sharing that activity and runs invokeSuspend
 * on it. That method rethrows a failed result, calls finish and returns Unit without suspending.
 */
package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "jp.co.zenvanex.skycompass.reservation.ReservationResultActivity$bindViewModels$5", f = "ReservationResultActivity.kt", l = {}, m = "invokeSuspend")
public final class ReservationResultExitListener extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ReservationResultActivity activity;

    // Passing 2 to SuspendLambda declares two parameters: the value and the continuation.
    public ReservationResultExitListener(ReservationResultActivity reservationResultActivity, Continuation<? super ReservationResultExitListener> continuation2) {
        super(2, (Continuation) continuation2);
        this.activity = reservationResultActivity;
    }

    @NonNull
    @Override
    public final Continuation<Unit> create(@Nullable Object value, @NonNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ReservationResultExitListener(this.activity, (Continuation) continuation);
    }

    @NonNull
    @Override
    public final Object invoke(@NonNull Object unit, @NonNull Object continuation) {
        // The first argument must be Unit; anything else throws ClassCastException at this cast.
        return ((ReservationResultExitListener) (Object) create((Unit) unit, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @NonNull
    @Override
    public final Object invokeSuspend(@NonNull Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // When result holds a failure it is thrown here, and the activity is not finished.
        ResultKt.throwOnFailure(result);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
