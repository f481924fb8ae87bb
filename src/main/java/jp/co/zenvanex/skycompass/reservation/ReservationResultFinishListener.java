/*
 * Coroutine block that calls finish on its ReservationResultActivity each time it runs. invoke
 * asks create for a new instance holding the same activity, then runs invokeSuspend on it. That
 * method rethrows any failure in its result before finishing the activity and returning Unit, so
 * it completes in one step.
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

@DebugMetadata(c = "jp.co.zenvanex.skycompass.reservation.ReservationResultActivity$bindViewModels$2", f = "ReservationResultActivity.kt", l = {}, m = "invokeSuspend")
public final class ReservationResultFinishListener extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ReservationResultActivity activity;

    // Arity 2 covers the value argument and the continuation.
    public ReservationResultFinishListener(ReservationResultActivity reservationResultActivity, Continuation<? super ReservationResultFinishListener> continuation2) {
        super(2, (Continuation) continuation2);
        this.activity = reservationResultActivity;
    }

    @NonNull
    @Override
    public final Continuation<Unit> create(@Nullable Object value, @NonNull Continuation<?> continuation) {
        // The received value is not kept, since finishing the screen does not use it.
        return (Continuation<Unit>) (Continuation) new ReservationResultFinishListener(this.activity, (Continuation) continuation);
    }

    @NonNull
    @Override
    public final Object invoke(@NonNull Object unit, @NonNull Object continuation) {
        return ((ReservationResultFinishListener) (Object) create((Unit) unit, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @NonNull
    @Override
    public final Object invokeSuspend(@NonNull Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        this.activity.finish();
        // Returning Unit rather than a suspension marker tells the caller the block is done.
        return Unit.INSTANCE;
    }
}
