/*
 * Coroutine block that closes its ReservationRegisterActivity each time it runs. create makes a
 * fresh copy bound to the same activity, and invoke builds that copy and runs it at once.
 * invokeSuspend rethrows a failed result before calling finish, so the block completes in one step
 * without suspending.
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

@DebugMetadata(c = "jp.co.zenvanex.skycompass.reservation.ReservationRegisterActivity$bindViewModels$4", f = "ReservationRegisterActivity.kt", l = {}, m = "invokeSuspend")
public final class ReservationRegisterExitListener extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ReservationRegisterActivity activity;

    // The arity 2 passed up counts the emitted value plus the continuation.
    public ReservationRegisterExitListener(ReservationRegisterActivity reservationRegisterActivity, Continuation<? super ReservationRegisterExitListener> continuation2) {
        super(2, (Continuation) continuation2);
        this.activity = reservationRegisterActivity;
    }

    @NonNull
    @Override
    public final Continuation<Unit> create(@Nullable Object value, @NonNull Continuation<?> continuation) {
        // The incoming value is dropped because closing the screen needs nothing from it.
        return (Continuation<Unit>) (Continuation) new ReservationRegisterExitListener(this.activity, (Continuation) continuation);
    }

    @NonNull
    @Override
    public final Object invoke(@NonNull Object unit, @NonNull Object continuation) {
        return ((ReservationRegisterExitListener) (Object) create((Unit) unit, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @NonNull
    @Override
    public final Object invokeSuspend(@NonNull Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in result is thrown here, so finish is skipped in that case.
        ResultKt.throwOnFailure(result);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
