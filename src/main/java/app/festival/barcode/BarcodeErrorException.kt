package app.festival.barcode

/** A scanned or typed barcode that is refused: the dialog's [title] and [message]. */
class BarcodeErrorException(val title: String, override val message: String) : Exception(message)
