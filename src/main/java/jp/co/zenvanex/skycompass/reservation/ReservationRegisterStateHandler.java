/*
 * Coroutine block that opens the registration step it receives on its ReservationRegisterActivity.
 * invoke casts the incoming value to ReservationRegisterViewModel.RegistrationStep and passes it
 * to create, which stores it in a new instance's state field. invokeSuspend then rethrows any
 * failure in its result, reads that stored step back and hands it to the activity's openStep.
 * Because every run gets its own instance, steps from separate runs never share the state field.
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

@DebugMetadata(c = "jp.co.zenvanex.skycompass.reservation.ReservationRegisterActivity$bindViewModels$1", f = "ReservationRegisterActivity.kt", l = {}, m = "invokeSuspend")
public final class ReservationRegisterStateHandler extends SuspendLambda implements Function2<Object, Object, Object> {

    // Set only by create; invokeSuspend reads it as the step to open.
    public Object state;
    public final ReservationRegisterActivity activity;

    public ReservationRegisterStateHandler(ReservationRegisterActivity reservationRegisterActivity, Continuation<? super ReservationRegisterStateHandler> continuation2) {
        super(2, (Continuation) continuation2);
        this.activity = reservationRegisterActivity;
    }

    @NonNull
    @Override
    public final Continuation<Unit> create(@Nullable Object value, @NonNull Continuation<?> continuation) {
        ReservationRegisterStateHandler reservationRegisterStateHandler = new ReservationRegisterStateHandler(this.activity, (Continuation) continuation);
        reservationRegisterStateHandler.state = value;
        return (Continuation<Unit>) (Continuation) reservationRegisterStateHandler;
    }

    @NonNull
    @Override
    public final Object invoke(@NonNull Object registrationStep, @NonNull Object continuation) {
        // A value of any other type fails this cast with ClassCastException before the block runs.
        return ((ReservationRegisterStateHandler) (Object) create((ReservationRegisterViewModel.RegistrationStep) registrationStep, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @NonNull
    @Override
    public final Object invokeSuspend(@NonNull Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The stored value is cast back to the step type that invoke placed there.
        ReservationRegisterViewModel.RegistrationStep registrationStep = (ReservationRegisterViewModel.RegistrationStep) this.state;
        int i5 = ReservationRegisterActivity.DEFAULT_INDEX;
        this.activity.openStep(registrationStep);
        return Unit.INSTANCE;
    }
}
