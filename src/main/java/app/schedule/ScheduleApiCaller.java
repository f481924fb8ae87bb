/*
 * Builds the request for one schedule API call, with the endpoint fixed by the constructor used.
 * The String-payload constructor sets mode 0 and sends a private-schedule create carrying every
 * field in one request. The ArrayList constructor sets mode 1 and sends a share-schedule update in
 * which note travels as a separate argument beside the request.
 */
package app.schedule;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

import jp.co.zenvanex.skycompass.api.Api;
import jp.co.zenvanex.skycompass.api.PostPrivateScheduleRequest;
import jp.co.zenvanex.skycompass.api.PostShareScheduleRequest;

public final class ScheduleApiCaller implements Api.Caller {
  /**
   * Holds a String in mode 0 and a List in mode 1; call casts it by mode, and only the
   * constructors set mode.
   */
  public final Object payload;
  public final String title;
  public final String startDate;
  public final String endDate;
  public final boolean allDay;
  public final String note;
  public final int mode;

  @Override
  public final Observable call(final Api.Service service) {
    Observable result;
    switch (this.mode) {
      case 0:
        String text = (String) this.payload;
        PostPrivateScheduleRequest privateRequest = new PostPrivateScheduleRequest(this.title,
            this.startDate, this.endDate, this.allDay, this.note, text);
        result = service.createPrivateSchedule(privateRequest);
        break;
      // Every mode other than 0 takes this branch.
      default:
        List list = (List) this.payload;
        PostShareScheduleRequest shareRequest = new PostShareScheduleRequest(this.title, this.allDay,
            this.startDate, this.endDate, list);
        result = service.updateShareSchedule(shareRequest, this.note);
    }

    return result;
  }

  public ScheduleApiCaller(String title, String startDate, String endDate, boolean allDay,
      String note, String payload) {
    this.mode = 0;
    this.title = title;
    this.startDate = startDate;
    this.endDate = endDate;
    this.allDay = allDay;
    this.note = note;
    this.payload = payload;
  }

  /**
   * Parameter order differs from the other constructor: allDay comes before endDate here but after
   * it there, so swapping constructors needs the arguments reordered.
   */
  public ScheduleApiCaller(String title, String startDate, boolean allDay, String endDate,
      String note, ArrayList payload) {
    this.mode = 1;
    this.title = title;
    this.allDay = allDay;
    this.startDate = startDate;
    this.endDate = endDate;
    this.payload = payload;
    this.note = note;
  }
}
