/*
 * Coroutine body that shows a CautionCloseItem dialog with an error's message and then clears the
 * fragment's pending API error. invoke builds a fresh instance bound to the given continuation and
 * runs it at once. The body has no suspension point, so a single call always runs it to the end
 * and returns Unit.
 */
package jp.co.zenvanex.skycompass.livestream;

import androidx.fragment.app.DialogFragment;

import jp.co.zenvanex.skycompass.reservation.CautionCloseItem;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "jp.co.zenvanex.skycompass.livestream.LiveStreamFragment$onViewCreated$13$1", f = "LiveStreamFragment.kt", l = {}, m = "invokeSuspend")
public final class LiveStreamErrorDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Throwable error;

    public final LiveStreamFragment fragment;

    public LiveStreamErrorDialogCoroutine(Throwable error, LiveStreamFragment fragment, Continuation<? super LiveStreamErrorDialogCoroutine> continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        super(2, (Continuation) continuation);
        this.error = error;
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LiveStreamErrorDialogCoroutine(error, fragment, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        return ((LiveStreamErrorDialogCoroutine) (Object) create((CoroutineScope) value, (Continuation) value2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any dialog is shown.
        ResultKt.throwOnFailure(result);
        String message = error.getMessage();
        // A null message falls back to a fixed text, so the dialog never receives null.
        String text = message == null
                ? "不明なエラーが発生しました。" : message;
        DialogFragment dialog = new CautionCloseItem(text);
        // Shown on the fragment's child fragment manager without a tag.
        dialog.show(fragment.getChildFragmentManager(), null);
        // Resetting the error to null after showing it stops the same error from being shown again
        // when the value is observed anew.
        fragment.getViewModel().getApiError().setValue(null);
        return Unit.INSTANCE;
    }
}
