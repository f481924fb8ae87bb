/*
 * Coroutine block that finishes the ReservationRegisterActivity handed to its constructor whenever
 * it runs. Each run goes through invoke, which has create build a new instance holding the same
 * activity and then calls invokeSuspend on it. That step rethrows any failure in its result, calls
 * finish and returns Unit without suspending.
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

@DebugMetadata(c = "jp.co.zenvanex.skycompass.reservation.ReservationRegisterActivity$bindViewModels$2", f = "ReservationRegisterActivity.kt", l = {}, m = "invokeSuspend")
public final class ReservationRegisterFinishListener extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ReservationRegisterActivity activity;

    // 2 is the arity of the block: the value received and the continuation.
    public ReservationRegisterFinishListener(ReservationRegisterActivity reservationRegisterActivity, Continuation<? super ReservationRegisterFinishListener> continuation2) {
        super(2, (Continuation) continuation2);
        this.activity = reservationRegisterActivity;
    }

    @NonNull
    @Override
    public final Continuation<Unit> create(@Nullable Object value, @NonNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ReservationRegisterFinishListener(this.activity, (Continuation) continuation);
    }

    @NonNull
    @Override
    public final Object invoke(@NonNull Object unit, @NonNull Object continuation) {
        // The first argument is cast to Unit, so an argument of any other type ends in
        // ClassCastException.
        return ((ReservationRegisterFinishListener) (Object) create((Unit) unit, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @NonNull
    @Override
    public final Object invokeSuspend(@NonNull Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        this.activity.finish();
        // Unit is returned directly, so callers never see a suspension marker.
        return Unit.INSTANCE;
    }
}
