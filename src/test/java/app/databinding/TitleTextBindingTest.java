/*
 * Builds TitleTextBinding by hand over an inflated layout, checks that the binding registers
 * itself on the root view, and checks that a text set on it reaches its text view.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import jp.co.zenvanex.skycompass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A binding maps its processed layout's tagged views and shows the value set on it. */
@RunWith(RobolectricTestRunner.class)
public class TitleTextBindingTest {
  @Test
  public void boundTextIsShown() {
    View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
        .inflate(R.layout.fake_text_toast, null, false);
    // No component is passed; the constructor alone must tag the root so that DataBindingUtil can
    // find the binding.
    TitleTextBinding binding = new TitleTextBinding(null, root);
    assertSame(binding, DataBindingUtil.getBinding(root));

    binding.setText("Doors open at 10:00");
    // Setting a variable only schedules the update; executing the pending bindings applies it now,
    // before the text is read.
    binding.executePendingBindings();

    assertEquals("Doors open at 10:00", binding.textView.getText().toString());
  }
}
