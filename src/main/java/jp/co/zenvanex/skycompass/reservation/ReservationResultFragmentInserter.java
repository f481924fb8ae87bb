/*
 * Coroutine block that swaps a new ReservationResultConfirmFragment into the fragment_container
 * view of its ReservationResultActivity. invoke has create build a new instance bound to the same
 * activity and runs it. invokeSuspend rethrows any failure in its result, then replaces whatever
 * fragment the container holds in one transaction and returns Unit without suspending.
 */
package jp.co.zenvanex.skycompass.reservation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.zenvanex.skycompass.R;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "jp.co.zenvanex.skycompass.reservation.ReservationResultActivity$bindViewModels$4", f = "ReservationResultActivity.kt", l = {}, m = "invokeSuspend")
public final class ReservationResultFragmentInserter extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ReservationResultActivity activity;

    public ReservationResultFragmentInserter(ReservationResultActivity reservationResultActivity, Continuation<? super ReservationResultFragmentInserter> continuation2) {
        super(2, (Continuation) continuation2);
        this.activity = reservationResultActivity;
    }

    @NonNull
    @Override
    public final Continuation<Unit> create(@Nullable Object value, @NonNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ReservationResultFragmentInserter(this.activity, (Continuation) continuation);
    }

    @NonNull
    @Override
    public final Object invoke(@NonNull Object unit, @NonNull Object continuation) {
        return ((ReservationResultFragmentInserter) (Object) create((Unit) unit, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @NonNull
    @Override
    public final Object invokeSuspend(@NonNull Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // A new fragment is made on every run, so repeated runs replace each other rather than
        // reuse one.
        ReservationResultConfirmFragment fragment = new ReservationResultConfirmFragment();
        int i5 = ReservationResultActivity.DEFAULT_VALUE;
        androidx.fragment.app.FragmentManager fm = this.activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // No tag is given and nothing is added to the back stack, so Back does not bring the
        // earlier fragment back.
        fragmentTransaction.replace(R.id.fragment_container, fragment, null);
        // commit schedules the change rather than applying it at once, and it throws
        // IllegalStateException if the activity has already saved its state.
        fragmentTransaction.commit();
        return Unit.INSTANCE;
    }
}
