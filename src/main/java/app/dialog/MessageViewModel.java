/*
 * ViewModel holding one mutable, observable string message for observers to watch and update.
 */
package app.dialog;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class MessageViewModel extends ViewModel
{
	public final MutableLiveData<String> message = new MutableLiveData<>();
}
