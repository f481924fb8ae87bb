/*
 * Shows a retry prompt with a title, an event name, a camera picture scaled down to the image
 * view's height, and three buttons: no-operation, retry and delete image. PosterRetryFactory puts
 * the title, event name and picture Uri into the arguments that onCreateView reads. onAttach looks
 * up a PosterRetryListener and a DismissListener first on the host context and then on the parent
 * fragment, with the parent fragment taking priority. onCreateDialog removes the title and tints
 * the window, and onActivityCreated makes the dialog non-cancelable. onCreateView checks the views
 * in order, builds the FestivalDetailPage binding, fills the text and the picture, and wires the
 * buttons. onClick dismisses and then calls onCancel, onRetry or onDeleteImage.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.c1_2
import androidx.fragment.app.DialogFragment
import compat.ColorResolver
import app.databinding.FestivalDetailPage
import app.dialog2.ClickHandler
import app.dialog2.ClickHandler2
import app.push.ClickDispatcher
import app.livestream.epoxy.findListener
import jp.co.zenvanex.skycompass.R

class PosterRetryDialog : DialogFragment() {
    /**
     * Assigned in onCreateView only after every required view is found; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FestivalDetailPage

    private var listener: PosterRetryListener? = null
    private var dismissListener: DismissListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.setCancelable(false)
    }

    /**
     * The context is checked first and the parent fragment second, so a parent fragment that
     * implements a listener replaces the activity's.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PosterRetryListener) {
            listener = findListener(context, PosterRetryListener::class.java)
        }
        if (parentFragment is PosterRetryListener) {
            listener = c1_2.e0(PosterRetryListener::class.java, requireParentFragment()) as PosterRetryListener
        }
        if (context is PosterRetryListener) {
            // the result of this check is not used
            parentFragment is PosterRetryListener
        }
        if (context is DismissListener) {
            dismissListener = findListener(context, DismissListener::class.java)
        }
        if (parentFragment is DismissListener) {
            dismissListener = c1_2.e0(DismissListener::class.java, requireParentFragment()) as DismissListener
        }
        if (context is DismissListener) {
            // the result of this check is not used
            parentFragment is DismissListener
        }
    }

    /**
     * The title feature is removed before any content is set, which Android requires, and the
     * window background becomes a resource color.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(
                ColorDrawable(
                    ColorResolver.getColor(
                        requireContext(),
                        R.color.dialog_window_background
                    )
                )
            )
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.dialog_poster_retry, container, false)

        // missingId moves ahead before each lookup, so the exception at the end names the first
        // view that was not found.
        var missingId = R.id.button_no_operation
        val cancelButton = rootView.findViewById<Button>(R.id.button_no_operation)
        if (cancelButton != null) {
            missingId = R.id.button_retry
            val retryButton = rootView.findViewById<Button>(R.id.button_retry)
            if (retryButton != null) {
                missingId = R.id.delete_image
                val deleteButton = rootView.findViewById<ImageButton>(R.id.delete_image)
                if (deleteButton != null) {
                    missingId = R.id.event_name
                    val eventNameTextView = rootView.findViewById<TextView>(R.id.event_name)
                    if (eventNameTextView != null) {
                        missingId = R.id.popup_image
                        val popupImageView = rootView.findViewById<ImageView>(R.id.popup_image)
                        if (popupImageView != null) {
                            missingId = R.id.popup_message
                            val commentTextView = rootView.findViewById<TextView>(R.id.popup_message)
                            if (commentTextView != null) {
                                missingId = R.id.popup_message2
                                val popupMessage2 = rootView.findViewById<TextView>(R.id.popup_message2)
                                if (popupMessage2 != null) {
                                    missingId = R.id.popup_title
                                    val popupTitleTextView = rootView.findViewById<TextView>(R.id.popup_title)
                                    if (popupTitleTextView != null) {
                                        // The binding is created once all lookups have succeeded,
                                        // so each field it receives is non-null.
                                        binding = FestivalDetailPage(
                                            rootView as RelativeLayout,
                                            cancelButton,
                                            retryButton,
                                            deleteButton,
                                            eventNameTextView,
                                            popupImageView,
                                            popupMessage2,
                                            popupTitleTextView,
                                        )

                                        // ポップアップのタイトル表示
                                        binding.popupTitle
                                            .setText(requireArguments().getString("KEY_POP_UP_TITLE"))
                                        // イベント名の表示
                                        binding.eventName.setText(
                                            resources.getString(
                                                R.string.format_event_name,
                                                requireArguments().getString("KEY_EVENT_NAME")
                                            )
                                        )

                                        // In onCreateView the view has not been laid out yet, so
                                        // its height is normally 0 and the height from the layout
                                        // params is used instead.
                                        var popupImageSize = binding.popupImage.height
                                        if (popupImageSize == 0) {
                                            popupImageSize = binding.popupImage.layoutParams.height
                                        }
                                        // A non-positive size ends in the exception below, which
                                        // covers MATCH_PARENT (-1) and WRAP_CONTENT (-2) as well
                                        // as 0, so the layout needs a fixed pixel height here.
                                        if (popupImageSize > 0) {
                                            // When no picture Uri was passed, the image view stays
                                            // empty and no error is raised.
                                            val snapshotFile =
                                                requireArguments().getParcelable<Uri>("KEY_PICTURE_URI")
                                            if (snapshotFile != null) {
                                                // decodeFile takes a file system path, so only the
                                                // Uri's path part is used, and the Uri must point to
                                                // a local file.
                                                val cameraBitmap = BitmapFactory.decodeFile(snapshotFile.path)
                                                // A picture that cannot be read leaves the image
                                                // view empty.
                                                if (cameraBitmap != null) {
                                                // The scale fits the picture's height to the view.
                                                // For example, a 300px target and a 1600×1200
                                                // picture give 0.25, so the result is 400×300.
                                                val scale = popupImageSize.toFloat() / cameraBitmap.height
                                                val matrix = Matrix()
                                                matrix.setScale(scale, scale)
                                                // createBitmap returns a copy transformed by the
                                                // matrix, and true turns on filtering so the
                                                // downscaled image is smoother.
                                                val cameraBitmapScaled = Bitmap.createBitmap(
                                                    cameraBitmap,
                                                    0,
                                                    0,
                                                    cameraBitmap.width,
                                                    cameraBitmap.height,
                                                    matrix,
                                                    true
                                                )
                                                binding.popupImage.setImageBitmap(cameraBitmapScaled)
                                                }
                                            }
                                        } else {
                                            throw UnsupportedOperationException("R.id.popup_image must have layout_width bigger than 1px.")
                                        }
                                        // Each of the three buttons gets its own handler, built
                                        // from this dialog and a number.
                                        binding.noOperationButton.setOnClickListener(
                                            ClickHandler2(this, 17)
                                        )
                                        binding.retryButton.setOnClickListener(ClickDispatcher(this, 15))
                                        binding.deleteImageButton.setOnClickListener(
                                            ClickHandler(this, 20)
                                        )
                                        return binding.root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(
            missingId
        ))
    }

    companion object {

        const val INITIAL_VALUE = 0
    }

    /**
     * The dialog is dismissed before the listener check, so without a listener a click just closes
     * it.
     */
    fun onClick(view: View) {
        dismiss()
        val safeDelegate = listener ?: return
        when (view.id) {
            R.id.button_no_operation -> safeDelegate.onCancel()
            R.id.button_retry -> safeDelegate.onRetry()
            R.id.delete_image -> safeDelegate.onDeleteImage()
        }
    }

    /**
     * This also runs for dismissals started by onClick, after super has finished its own handling.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        val dismissListener = dismissListener ?: return
        dismissListener.onDismiss()
    }

    interface PosterRetryListener {
        fun onRetry()
        fun onCancel()
        fun onDeleteImage()
    }

    /**
     * These three arguments are the ones onCreateView reads: the title and event name go to the
     * text views, and the Uri supplies the picture.
     */
    object PosterRetryFactory {
        fun newInstance(
            title: String,
            eventName: String,
            pictureUri: Uri
        ): PosterRetryDialog {
            val args = Bundle()
            args.putString("KEY_POP_UP_TITLE", title)
            args.putString("KEY_EVENT_NAME", eventName)
            args.putParcelable("KEY_PICTURE_URI", pictureUri)

            val dialog = PosterRetryDialog()
            dialog.setArguments(args)

            return dialog
        }
    }
}
