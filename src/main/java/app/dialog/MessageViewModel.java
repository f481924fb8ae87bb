package app.dialog;

import androidx.lifecycle.b1_2;
import androidx.lifecycle.c0_2;

public final class MessageViewModel extends b1_2
{
	/**
	 * The reference never changes; only the value it holds does.
	 */
	public final c0_2<String> message = new c0_2<>();
}
