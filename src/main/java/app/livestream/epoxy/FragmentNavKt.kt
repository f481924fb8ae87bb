/*
 * Wraps the activity's support FragmentManager for navigation. It can pop one back stack entry,
 * pop down to the first entry, replace a container's fragment with or without a tag, or push a
 * replacement named by the fragment's class, with or without cross-fade animations. Each helper
 * commits its own transaction at once, so no caller holds one open.
 */
@file:JvmName("FragmentNavKt")

package app.livestream.epoxy

import android.content.Context
import androidx.core.view.c1_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import jp.co.zenvanex.skycompass.R
import java.util.Locale

/**
 * Fragment back stack and replace helpers
 */

const val DEFAULT_INDEX = 0

/**
 * Delegates the lookup to c1_2.e0; a null result becomes a ClassCastException, while a non-null
 * result is cast to T unchecked, so a wrong type surfaces only where the caller uses it.
 */
@Suppress("UNCHECKED_CAST")
fun <T> findListener(context: Context, listenerClass: Class<T>): T =
    (c1_2.e0(listenerClass, context) ?: throw ClassCastException("Attached context should be Listener.")) as T

/**
 * Returns true only when there was an entry to pop; popBackStack is asynchronous, so the stack
 * shrinks after this returns.
 */
fun popBackStackIfNotEmpty(activity: FragmentActivity): Boolean {
    return if (activity.supportFragmentManager.backStackEntryCount > DEFAULT_INDEX) {
        activity.supportFragmentManager.popBackStack()
        true
    } else {
        false
    }
}

fun popBackStackToBottom(activity: FragmentActivity) {
    activity.supportFragmentManager.run {
        if (backStackEntryCount > DEFAULT_INDEX) {
            // Flags 0 keeps the named entry itself: with entries A, B, C this pops C and B and
            // leaves A.
            popBackStack(getBackStackEntryAt(0).id, 0)
        }
    }
}

fun replaceFragment(containerId: Int, activity: FragmentActivity, fragment: Fragment?) {
    val transaction = activity.supportFragmentManager.beginTransaction().apply {
        // A null fragment throws NullPointerException here, before the transaction is committed.
        replace(containerId, fragment!!, null)
    }
    transaction.commit()
}

/**
 * Same as replaceFragment but with a tag.
 */
fun replaceFragmentWithTag(containerId: Int, activity: FragmentActivity, fragment: Fragment?, tag: String?) {
    val transaction = activity.supportFragmentManager.beginTransaction().apply {
        replace(containerId, fragment!!, tag)
    }
    transaction.commit()
}

fun replaceFragmentWithAnimation(containerId: Int, activity: FragmentActivity, to: Fragment) {
    val name = to::class.java.name
    activity.supportFragmentManager.also {
        for (i in 0 until it.backStackEntryCount) {
            if (it.getBackStackEntryAt(i).name == name) {
                // Dump of the current back stack, built when the fragment is already on it
                activity.supportFragmentManager.also {
                    StringBuilder(it.backStackEntryCount).run {
                        append("Fragment BackStack\n")
                        for (entryIndex in 0 until it.backStackEntryCount) {
                            append(
                                String.format(
                                    Locale.getDefault(), "%2d: %s\n",
                                    entryIndex, it.getBackStackEntryAt(entryIndex).name
                                )
                            )
                        }
                        toString()
                    }
                }
            }
        }
    }
    val transaction = activity.supportFragmentManager.beginTransaction().apply {
        addToBackStack(to::class.java.name)
        // Set before replace so the cross-fade applies to it; the second pair runs when this entry
        // is popped.
        setCustomAnimations(R.anim.cross_fade_in, R.anim.cross_fade_out, R.anim.cross_fade_in, R.anim.cross_fade_out)
        replace(containerId, to, null)
    }
    transaction.commit()
}

fun addFragmentToBackStack(containerId: Int, activity: FragmentActivity, fragment: Fragment) {
    val transaction = activity.supportFragmentManager.beginTransaction().apply {
        addToBackStack(fragment::class.java.name)
        replace(containerId, fragment, null)
    }
    transaction.commit()
}
