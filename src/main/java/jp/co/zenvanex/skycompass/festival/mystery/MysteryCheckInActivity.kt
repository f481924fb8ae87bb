/*
 * Runs a camera check-in screen that matches camera frames against a target using the native
 * "orb_match_module" library, which the init block loads. Results reach the screen through four
 * BehaviorSubjects: permission result, matched bitmap, threshold and ready. Each subject is routed
 * to a handler object that is given this activity, and every such subscription is collected in
 * disposeBag and cleared in onDestroy. onCreate requests the camera permission and feeds the
 * answer into permissionSubject. The camera listener is attached in onResume only while the
 * permission is held, and is removed again in onPause. The two permission flags survive recreation
 * through the saved instance state.
 */
package jp.co.zenvanex.skycompass.festival.mystery

import actions.ClickListener
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import bindings.MysteryCheckInBinding
import dc.b_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.co.zenvanex.skycompass.checkin.OrbHelper
import mysterycheckin.BitmapErrorHandler
import mysterycheckin.BitmapHandler
import mysterycheckin.CameraListener
import mysterycheckin.OrbCallback
import mysterycheckin.PermissionSubscriber
import mysterycheckin.ReadyHandler
import mysterycheckin.ThresholdHandler
import permissions.CameraPermissionHelper
import permissions.PermissionTransformer
import rx.Observable
import screen.WindowHelper

class MysteryCheckInActivity : AppCompatActivity() {

    private lateinit var binding: MysteryCheckInBinding

    /**
     * Both flags are written in onSaveInstanceState and read back in onCreate, so the key strings
     * must match in both places.
     */
    var permissionChecked: Boolean = false
    var cameraPermissionGranted: Boolean = false

    /**
     * These subjects are public so the handler objects holding this activity can push events, and
     * a BehaviorSubject replays its latest value to a late subscriber.
     */
    val permissionSubject = BehaviorSubject.create<Boolean>()
    val bitmapSubject = BehaviorSubject.create<Bitmap>()
    val thresholdSubject = BehaviorSubject.create<Float>()
    val readySubject = BehaviorSubject.create<Unit>()

    /**
     * Lazy delegation delays reading the intent until first use, and the value falls back to 0.5
     * when the extra is absent.
     */
    private val threshold: Float by lazy { intent.getFloatExtra("threshold", 0.5f) }

    private val orbHelper: OrbHelper by lazy { OrbHelper(threshold) }

    private val disposeBag = CompositeDisposable()

    private val subscriptions = b_2()

    /**
     * カメラ許可の要否,及び済か否か
     */
    private val permissionHelper: CameraPermissionHelper by lazy { CameraPermissionHelper(this) }

    /**
     * 位置合わせライブラリ読み込み
     */
    init {
        // The library loads as each instance is constructed, before onCreate; repeated loadLibrary
        // calls for the same name are ignored.
        System.loadLibrary("orb_match_module")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The getBoolean defaults are the current field values, so a missing key leaves a flag
        // unchanged.
        if (savedInstanceState != null) {
            permissionChecked = savedInstanceState.getBoolean("isCheckedPermission", permissionChecked)
            cameraPermissionGranted = savedInstanceState.getBoolean("isGrantedCameraPermission", cameraPermissionGranted)
        }

        binding = MysteryCheckInBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        WindowHelper.setUp(this)

        permissionSubject
                .subscribe(PermissionSubscriber(this))
                .addTo(disposeBag)

        // 位置合わせが成功したときに届くイベントを受け取る。
        bitmapSubject
                .doOnError(BitmapErrorHandler(this))
                .doOnNext(BitmapHandler(this))
                .subscribe({ }, { })
                .addTo(disposeBag)

        thresholdSubject
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(ThresholdHandler(this))
                .addTo(disposeBag)

        orbHelper.listener = OrbCallback(this)

        readySubject
                .subscribe(ReadyHandler(this))
                .addTo(disposeBag)

        binding.noticeCheckInButton.setOnClickListener(ClickListener(this, 11))

        // The single emission from just(null) drives the permission request, and its result is
        // forwarded into permissionSubject.
        subscriptions.a(Observable.just(null)
                .compose(PermissionTransformer(permissionHelper, arrayOf(Manifest.permission.CAMERA)))
                .subscribe {
                    permissionSubject.onNext(it)
                }
        )
    }

    override fun onPause() {
        super.onPause()
        // The cast picks the listener parameter type for the null argument, so no frames are
        // delivered while the screen is paused.
        binding.opencvCameraView.setCvCameraViewListener(null as lb.c_2.a_2?)
    }

    override fun onResume() {
        super.onResume()
        // The permission is checked live rather than through cameraPermissionGranted, so a grant
        // made outside the app takes effect on the next resume.
        if (permissionHelper.fragment.activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            binding.opencvCameraView.setCvCameraViewListener(CameraListener(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposeBag.clear()
        subscriptions.b()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts as back, and the result of super is still returned.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("isCheckedPermission", permissionChecked)
        outState.putBoolean("isGrantedCameraPermission", cameraPermissionGranted)
    }
}
