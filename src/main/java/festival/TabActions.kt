package festival

/** A festival tab whose fragment implements this shows the camera action (opens the photo frame). */
interface TakePicturesAction

/** A festival tab whose fragment implements this shows the tutorial (help) action. */
interface HelpAction

/** A festival tab whose fragment implements this may rotate and shows the rotate action. */
interface RotateAction
