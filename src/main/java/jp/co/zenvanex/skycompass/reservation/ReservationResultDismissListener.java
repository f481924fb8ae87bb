/*
 * Coroutine block that closes its ReservationResultActivity whenever it runs. invoke has create
 * make a new instance tied to the same activity and runs it straight away. invokeSuspend rethrows
 * any failure in its result, calls finish and returns Unit, so no run ever suspends.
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

@DebugMetadata(c = "jp.co.zenvanex.skycompass.reservation.ReservationResultActivity$bindViewModels$3", f = "ReservationResultActivity.kt", l = {}, m = "invokeSuspend")
public final class ReservationResultDismissListener extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ReservationResultActivity activity;

    // The 2 handed to SuspendLambda is the block's arity, counting the value and the continuation.
    public ReservationResultDismissListener(ReservationResultActivity reservationResultActivity, Continuation<? super ReservationResultDismissListener> continuation2) {
        super(2, (Continuation) continuation2);
        this.activity = reservationResultActivity;
    }

    @NonNull
    @Override
    public final Continuation<Unit> create(@Nullable Object value, @NonNull Continuation<?> continuation) {
        // The value argument is ignored; only the activity carries over to the new instance.
        return (Continuation<Unit>) (Continuation) new ReservationResultDismissListener(this.activity, (Continuation) continuation);
    }

    @NonNull
    @Override
    public final Object invoke(@NonNull Object unit, @NonNull Object continuation) {
        // A first argument that is not Unit fails the cast with ClassCastException.
        return ((ReservationResultDismissListener) (Object) create((Unit) unit, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @NonNull
    @Override
    public final Object invokeSuspend(@NonNull Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
