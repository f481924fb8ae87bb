/*
 * Resolves Android layout resources to the data-binding classes that wrap their inflated views,
 * for the androidx data binding runtime. The static layoutIds table is filled once when the class
 * initializes and turns each of 104 R.layout ids into a local number from 1 to 104; that number is
 * the only state the methods share. getDataBinder goes from layout id to local number, then to a
 * section and a case, and checks the root view's tag against the exact variant string before it
 * constructs the matching app.databinding class. A missing or unexpected tag makes it throw.
 * getLayoutId works the other way, from a root tag back to an R.layout id through reflection, and
 * collectDependencies supplies two library mappers that the runtime consults alongside this one.
 */
package jp.co.zenvanex.skycompass;

import ad.DataClassHelper;

import android.util.SparseIntArray;
import android.view.View;

import app.databinding.ActionButtonsBinding;
import app.databinding.ActivityCollageBinding;
import app.databinding.ActivityLotteryConfirmBinding;
import app.databinding.AnniversaryBinding;
import app.databinding.AnniversaryDateBinding;
import app.databinding.AnniversaryEventBinding;
import app.databinding.AnniversaryHeaderBinding;
import app.databinding.AnniversaryItemBinding;
import app.databinding.AppBarBinding;
import app.databinding.AssetTitleBinding;
import app.databinding.AttractionGroupBinding;
import app.databinding.AttractionInfoBinding;
import app.databinding.AttractionItemViewBinding;
import app.databinding.AttractionListDialogBinding;
import app.databinding.CallingCardBinding;
import app.databinding.CaptionIconBinding;
import app.databinding.CheckBoxBinding;
import app.databinding.CheckinBarcodeBinding;
import app.databinding.CheckinPosterBinding;
import app.databinding.DividerItemBinding;
import app.databinding.EpoxyListBinding;
import app.databinding.EpoxyListBinding2;
import app.databinding.EventAssetBinding;
import app.databinding.FesGoodsEmptyBinding;
import app.databinding.FesTabBinding;
import app.databinding.FestivalFrameBinding;
import app.databinding.FestivalFunctionBinding;
import app.databinding.FestivalGoodsBinding;
import app.databinding.FestivalLotteryBinding;
import app.databinding.FestivalMapBinding;
import app.databinding.FestivalMenuBinding;
import app.databinding.FestivalTermBinding;
import app.databinding.FestivalThumbnailBinding;
import app.databinding.FestivalTileBinding;
import app.databinding.FestivalWebBinding;
import app.databinding.FestivalWebViewBinding;
import app.databinding.FragmentGoodsDetailBinding;
import app.databinding.FrameBinding;
import app.databinding.FrameContainerBinding;
import app.databinding.GoodNightBinding;
import app.databinding.GoodNightBinding2;
import app.databinding.GoodsFilterSheetBinding;
import app.databinding.GoodsItemBinding;
import app.databinding.GoodsSchedulePeriodBinding;
import app.databinding.IconTitleBinding;
import app.databinding.ImageHeaderBinding;
import app.databinding.ImageTitleBinding;
import app.databinding.InputFormBinding;
import app.databinding.LiveChatInputBinding;
import app.databinding.LiveEnqueteBinding;
import app.databinding.LiveRateBinding;
import app.databinding.LiveStreamBinding2;
import app.databinding.LiveStreamBinding3;
import app.databinding.LiveStreamChatBinding;
import app.databinding.LivestreamThumbnailBinding;
import app.databinding.LotteryScreenBinding;
import app.databinding.MaintenanceBinding;
import app.databinding.MessageTextBinding;
import app.databinding.MiniPlayerBinding;
import app.databinding.MyRankBinding;
import app.databinding.PlaylistMenuSheetBinding;
import app.databinding.PoseInfoBinding;
import app.databinding.PopupBinding;
import app.databinding.PopupDialogBinding;
import app.databinding.PopupDialogBinding2;
import app.databinding.ProfileImageBinding;
import app.databinding.RankItemBinding;
import app.databinding.RankingBinding;
import app.databinding.RankingHeaderBinding;
import app.databinding.RankingItemBinding;
import app.databinding.RequestResultBinding;
import app.databinding.ReservationBinding;
import app.databinding.ReservationBinding2;
import app.databinding.ReservationCompleteBinding;
import app.databinding.ReservationDetailBinding;
import app.databinding.ReservationDetailBinding3;
import app.databinding.ReservationItemBinding2;
import app.databinding.ListEmptyBinding;
import app.databinding.ReservationRegistrationBinding;
import app.databinding.ReservationRegistrationBinding2;
import app.databinding.ReservationRegistrationBinding3;
import app.databinding.ScrollTextBinding;
import app.databinding.SettingAccountInfoBinding;
import app.databinding.SingleTextBinding2;
import app.databinding.SingleTextBinding3;
import app.databinding.SquareImageBinding;
import app.databinding.StampHistoryBinding;
import app.databinding.StampItemBinding;
import app.databinding.StatusDialogBinding;
import app.databinding.StatusDialogBinding2;
import app.databinding.SummaryTextBinding;
import app.databinding.TabPagerBinding3;
import app.databinding.TabsPagerBinding;
import app.databinding.TermsDialogBinding;
import app.databinding.ThumbnailBinding2;
import app.databinding.ThumbnailCardBinding;
import app.databinding.TitleBinding;
import app.databinding.TitleBinding2;
import app.databinding.TitleTextBinding;
import app.databinding.TutorialPagerBinding;
import app.databinding.UpperDividerItemBinding;
import app.databinding.VideoDetailBinding;
import app.databinding.VideoPlayerBinding;
import app.databinding.WinDetailBinding;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Every lookup depends on layoutIds, which the static block fills when the JVM initializes the
 * class, before any instance method can run. The class declares no instance fields, so one
 * instance can serve any number of lookups, and each getDataBinder call constructs a new binding
 * object rather than reusing one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are local ids from 1 to 104. The value 0 is reserved
   * because SparseIntArray.get returns 0 for a key it does not hold, and both getDataBinder and
   * getLayoutId read 0 as "not mapped". The initial capacity is sized for the 104 entries put
   * below.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(104);

  static {
    // Local ids follow the sort order of the layout names, starting at 1 so that 0 still means
    // absent. Adding a layout takes a put here and a case in getDataBinder, inside the section its
    // number falls in. getLayoutId picks up the new entry with no change of its own, because it
    // only asks this table.
    layoutIds.put(R.layout.activity_anniversary, 1);
    layoutIds.put(R.layout.activity_anniversary_event_movie, 2);
    layoutIds.put(R.layout.activity_anniversary_illust_detail, 3);
    layoutIds.put(R.layout.activity_anniversary_movie, 4);
    layoutIds.put(R.layout.activity_collage, 5);
    layoutIds.put(R.layout.activity_continuous_capture, 6);
    layoutIds.put(R.layout.activity_festival_content, 7);
    layoutIds.put(R.layout.activity_festival_main, 8);
    layoutIds.put(R.layout.activity_live_applicants, 9);
    layoutIds.put(R.layout.activity_livestream_top, 10);
    layoutIds.put(R.layout.activity_lottery_confirm, 11);
    layoutIds.put(R.layout.activity_lottery_result_confirm, 12);
    layoutIds.put(R.layout.activity_map_fullscreen, 13);
    // activity_push_main and activity_festival_main (local id 8) both produce a
    // FestivalFrameBinding in getDataBinder, each from its own tag.
    layoutIds.put(R.layout.activity_push_main, 14);
    layoutIds.put(R.layout.activity_reservation_event_detail, 15);
    // Entries 15 and 16 and the fragment entries 53 to 57 make up the reservation flow. Each gets
    // its own binding class in getDataBinder, even where two names differ only in the activity_ or
    // fragment_ prefix.
    layoutIds.put(R.layout.activity_reservation_registration, 16);
    layoutIds.put(R.layout.activity_reservation_result, 17);
    layoutIds.put(R.layout.activity_reservation_wating_result, 18);
    layoutIds.put(R.layout.anniversary_illust_item, 19);
    layoutIds.put(R.layout.anniversary_list_item, 20);
    layoutIds.put(R.layout.anniversary_sound_attension_item, 21);
    layoutIds.put(R.layout.balloon, 22);
    layoutIds.put(R.layout.chat_item_text, 23);
    layoutIds.put(R.layout.dialog_attraction_detail, 24);
    layoutIds.put(R.layout.dialog_attraction_list, 25);
    layoutIds.put(R.layout.dialog_barcode_input, 26);
    layoutIds.put(R.layout.dialog_goods_detail, 27);
    layoutIds.put(R.layout.dialog_goods_refine, 28);
    layoutIds.put(R.layout.dialog_livestream_precautions, 29);
    layoutIds.put(R.layout.dialog_playlist, 30);
    layoutIds.put(R.layout.dialog_reservation_created, 31);
    layoutIds.put(R.layout.dialog_reservation_detail, 32);
    layoutIds.put(R.layout.dialog_track, 33);
    // getDataBinder accepts this layout only under the layout-v30 qualified tag, so a view tagged
    // with the plain layout folder fails there and throws.
    layoutIds.put(R.layout.fake_text_toast, 34);
    layoutIds.put(R.layout.fragment_anniversary_event, 35);
    layoutIds.put(R.layout.fragment_anniversary_illust, 36);
    layoutIds.put(R.layout.fragment_fes_checkin, 37);
    layoutIds.put(R.layout.fragment_fes_goods, 38);
    layoutIds.put(R.layout.fragment_fes_goods_list, 39);
    layoutIds.put(R.layout.fragment_fes_map, 40);
    layoutIds.put(R.layout.fragment_fes_ranking, 41);
    layoutIds.put(R.layout.fragment_fes_ranking_item, 42);
    layoutIds.put(R.layout.fragment_fes_reading, 43);
    layoutIds.put(R.layout.fragment_fes_reserved, 44);
    layoutIds.put(R.layout.fragment_fes_stamp_caution, 45);
    layoutIds.put(R.layout.fragment_fes_web, 46);
    layoutIds.put(R.layout.fragment_fes_web_official, 47);
    layoutIds.put(R.layout.fragment_license, 48);
    layoutIds.put(R.layout.fragment_live_stream_chat, 49);
    // Entry 50 is the last one in section 0, because (50 - 1) / 50 = 0.
    layoutIds.put(R.layout.fragment_live_stream_enquete, 50);
    // Entry 51 opens the second dispatch section: (51 - 1) / 50 = 1, so its case sits in the
    // section == 1 switch.
    layoutIds.put(R.layout.fragment_livestream_bottom_sheet, 51);
    layoutIds.put(R.layout.fragment_maintenance, 52);
    layoutIds.put(R.layout.fragment_reservation_confirm, 53);
    layoutIds.put(R.layout.fragment_reservation_event_detail, 54);
    layoutIds.put(R.layout.fragment_reservation_input, 55);
    layoutIds.put(R.layout.fragment_reservation_registerd, 56);
    layoutIds.put(R.layout.fragment_reservation_result_confirm, 57);
    layoutIds.put(R.layout.fragment_setting_account_info, 58);
    layoutIds.put(R.layout.fragment_tutorial, 59);
    layoutIds.put(R.layout.include_attraction_detail_transition, 60);
    layoutIds.put(R.layout.list_attraction_item, 61);
    layoutIds.put(R.layout.list_festival_item, 62);
    layoutIds.put(R.layout.list_goods_item, 63);
    layoutIds.put(R.layout.list_goods_refine_item, 64);
    layoutIds.put(R.layout.list_goods_refine_label, 65);
    layoutIds.put(R.layout.list_item_reservation, 66);
    layoutIds.put(R.layout.list_item_reservation_label, 67);
    layoutIds.put(R.layout.list_livestream_top_item, 68);
    layoutIds.put(R.layout.list_lottery_item, 69);
    layoutIds.put(R.layout.list_notes_item, 70);
    layoutIds.put(R.layout.list_real_event_item, 71);
    layoutIds.put(R.layout.list_reservation_item, 72);
    layoutIds.put(R.layout.list_reservation_item_empty, 73);
    layoutIds.put(R.layout.list_talkspot_item, 74);
    // The default variant and the landscape variant of live_streaming_fragment share local id 75.
    // getDataBinder tells them apart only by the root tag.
    layoutIds.put(R.layout.live_streaming_fragment, 75);
    layoutIds.put(R.layout.mini_player, 76);
    layoutIds.put(R.layout.player_confirm_dialog, 77);
    layoutIds.put(R.layout.preview_chara, 78);
    layoutIds.put(R.layout.reservation_input_selections, 79);
    layoutIds.put(R.layout.reservation_list, 80);
    layoutIds.put(R.layout.reservation_popup, 81);
    layoutIds.put(R.layout.reservation_registration_event_header, 82);
    layoutIds.put(R.layout.reservation_spinner_item, 83);
    layoutIds.put(R.layout.row_fes_ranking, 84);
    layoutIds.put(R.layout.row_fes_ranking_blank, 85);
    layoutIds.put(R.layout.row_fes_ranking_empty, 86);
    layoutIds.put(R.layout.row_fes_ranking_header, 87);
    layoutIds.put(R.layout.row_fes_ranking_large, 88);
    layoutIds.put(R.layout.row_fes_ranking_my_ranking, 89);
    layoutIds.put(R.layout.row_list_enquete, 90);
    layoutIds.put(R.layout.row_setting_account_info, 91);
    layoutIds.put(R.layout.row_talkspot_header, 92);
    layoutIds.put(R.layout.tab_fes, 93);
    layoutIds.put(R.layout.tab_fes_fixed, 94);
    layoutIds.put(R.layout.tab_fes_live, 95);
    layoutIds.put(R.layout.view_festival_menu, 96);
    layoutIds.put(R.layout.view_lottery_seat_number, 97);
    layoutIds.put(R.layout.view_touch_guard_progress, 98);
    layoutIds.put(R.layout.widget_account_connection_confirm, 99);
    // Entry 100 is the last one in section 1, since (100 - 1) / 50 = 1.
    layoutIds.put(R.layout.widget_account_connection_confirm_has_account, 100);
    // Entry 101 starts section 2, because (101 - 1) / 50 = 2.
    layoutIds.put(R.layout.widget_popup_push, 101);
    layoutIds.put(R.layout.widget_square_item, 102);
    layoutIds.put(R.layout.widget_stamp_history_item, 103);
    // 104 is the highest local id and falls in section 2, since (104 - 1) / 50 = 2. getDataBinder
    // has a case for every value from 1 to 104, so no mapped id is left without one.
    layoutIds.put(R.layout.widget_text_with_stamp, 104);
  }

  /**
   * Each call returns a fresh list holding new instances of two library mappers: the androidx base
   * adapters mapper and Epoxy's data binding mapper. The runtime's merged mapper asks these as
   * well, so layouts and ids those libraries define can be resolved next to the ones in layoutIds.
   * The list order is the order of the two adds.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Turns the framework layout id into a local id and, only for mapped layouts, requires a root
   * tag and picks the binding by section and case. Each case compares the tag to the exact string
   * for its layout and variant, then either constructs the binding from component and view or
   * throws IllegalArgumentException. Null comes back only for a layout id missing from layoutIds.
   * Example: R.layout.mini_player gives 76, (76 - 1) / 50 = 1, case 76 runs, and the tag
   * "layout/mini_player_0" yields a MiniPlayerBinding.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unmapped layout id yields 0 here and skips straight to the final return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    // The tag is checked only for mapped layouts, so an unmapped layout whose view has no tag
    // still gets null, with no exception.
    if(localizedLayoutId > 0) {
      // The root tag names the layout folder, with any qualifier, and the layout name with a _0
      // suffix, as the literals below show. It is what each case matches on.
      final Object tag = view.getTag();
      // A null tag stops dispatch at once with a plain RuntimeException, so this failure is a
      // different exception type from the per-layout IllegalArgumentException thrown further down.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are dispatched in groups of 50
      int section = (localizedLayoutId - 1) / 50;
      // Integer division sends local ids 1 to 50 to section 0, 51 to 100 to section 1 and 101 to
      // 104 to section 2. For 75 it gives (75 - 1) / 50 = 74 / 50 = 1. Each switch holds exactly
      // its section's ids, so a mapped id always finds its case in the section it lands in.
      if(section == 0) {
        // The string literal is the receiver of equals and the tag is the argument, so the
        // comparison works for a tag of any object type. A non-String tag simply fails the match
        // and reaches the throw.
        switch(localizedLayoutId) {
          case  1: {
            // The match is exact, so only the _0 suffix and the plain layout folder are accepted
            // here. Any other suffix or qualifier falls through to the throw below.
            if ("layout/activity_anniversary_0".equals(tag)) {
              return new AnniversaryHeaderBinding(component, view);
            }
            // The fixed text naming the layout and the received tag are passed to
            // DataClassHelper.concat to build the exception message. The component argument is not
            // checked anywhere in this method; each constructor receives it unchanged.
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_anniversary is invalid. Received: ", tag));
          }
          case  2: {
            if ("layout/activity_anniversary_event_movie_0".equals(tag)) {
              return new AnniversaryEventBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_anniversary_event_movie is invalid. Received: ", tag));
          }
          case  3: {
            if ("layout/activity_anniversary_illust_detail_0".equals(tag)) {
              return new AnniversaryBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_anniversary_illust_detail is invalid. Received: ", tag));
          }
          case  4: {
            if ("layout/activity_anniversary_movie_0".equals(tag)) {
              return new VideoPlayerBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_anniversary_movie is invalid. Received: ", tag));
          }
          case  5: {
            if ("layout/activity_collage_0".equals(tag)) {
              return new ActivityCollageBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_collage is invalid. Received: ", tag));
          }
          case  6: {
            if ("layout/activity_continuous_capture_0".equals(tag)) {
              return new CheckinBarcodeBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_continuous_capture is invalid. Received: ", tag));
          }
          case  7: {
            if ("layout/activity_festival_content_0".equals(tag)) {
              return new FestivalGoodsBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_festival_content is invalid. Received: ", tag));
          }
          case  8: {
            if ("layout/activity_festival_main_0".equals(tag)) {
              return new FestivalFrameBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_festival_main is invalid. Received: ", tag));
          }
          case  9: {
            if ("layout/activity_live_applicants_0".equals(tag)) {
              return new LotteryScreenBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_live_applicants is invalid. Received: ", tag));
          }
          case  10: {
            if ("layout/activity_livestream_top_0".equals(tag)) {
              return new AppBarBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_livestream_top is invalid. Received: ", tag));
          }
          case  11: {
            if ("layout/activity_lottery_confirm_0".equals(tag)) {
              return new ActivityLotteryConfirmBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_lottery_confirm is invalid. Received: ", tag));
          }
          case  12: {
            if ("layout/activity_lottery_result_confirm_0".equals(tag)) {
              return new WinDetailBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_lottery_result_confirm is invalid. Received: ", tag));
          }
          case  13: {
            if ("layout/activity_map_fullscreen_0".equals(tag)) {
              return new FestivalTileBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_map_fullscreen is invalid. Received: ", tag));
          }
          // This layout and activity_festival_main in case 8 build the same binding class, each
          // behind its own tag literal.
          case  14: {
            if ("layout/activity_push_main_0".equals(tag)) {
              // ToolbarLayoutBinding's one concrete binding.
              return new FestivalFrameBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_push_main is invalid. Received: ", tag));
          }
          // The activity form of the reservation event detail layout, while case 54 handles the
          // fragment form with a different binding class. The tag literals keep the two apart.
          case  15: {
            if ("layout/activity_reservation_event_detail_0".equals(tag)) {
              return new ReservationRegistrationBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_reservation_event_detail is invalid. Received: ", tag));
          }
          case  16: {
            if ("layout/activity_reservation_registration_0".equals(tag)) {
              return new ReservationBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_reservation_registration is invalid. Received: ", tag));
          }
          case  17: {
            if ("layout/activity_reservation_result_0".equals(tag)) {
              return new ReservationBinding2(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_reservation_result is invalid. Received: ", tag));
          }
          case  18: {
            if ("layout/activity_reservation_wating_result_0".equals(tag)) {
              return new RequestResultBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for activity_reservation_wating_result is invalid. Received: ", tag));
          }
          case  19: {
            if ("layout/anniversary_illust_item_0".equals(tag)) {
              return new AnniversaryItemBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for anniversary_illust_item is invalid. Received: ", tag));
          }
          case  20: {
            if ("layout/anniversary_list_item_0".equals(tag)) {
              return new AnniversaryDateBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for anniversary_list_item is invalid. Received: ", tag));
          }
          case  21: {
            if ("layout/anniversary_sound_attension_item_0".equals(tag)) {
              return new StampItemBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for anniversary_sound_attension_item is invalid. Received: ", tag));
          }
          // As in every case, the local id must agree with the put for balloon in the static
          // block. A mismatch would route this layout to another case, whose tag literal would
          // then reject the view.
          case  22: {
            if ("layout/balloon_0".equals(tag)) {
              return new AttractionGroupBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for balloon is invalid. Received: ", tag));
          }
          case  23: {
            if ("layout/chat_item_text_0".equals(tag)) {
              return new DividerItemBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for chat_item_text is invalid. Received: ", tag));
          }
          case  24: {
            if ("layout/dialog_attraction_detail_0".equals(tag)) {
              return new AttractionInfoBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for dialog_attraction_detail is invalid. Received: ", tag));
          }
          case  25: {
            if ("layout/dialog_attraction_list_0".equals(tag)) {
              return new AttractionListDialogBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for dialog_attraction_list is invalid. Received: ", tag));
          }
          case  26: {
            if ("layout/dialog_barcode_input_0".equals(tag)) {
              return new PopupBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for dialog_barcode_input is invalid. Received: ", tag));
          }
          case  27: {
            if ("layout/dialog_goods_detail_0".equals(tag)) {
              return new FragmentGoodsDetailBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for dialog_goods_detail is invalid. Received: ", tag));
          }
          case  28: {
            if ("layout/dialog_goods_refine_0".equals(tag)) {
              return new GoodsFilterSheetBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for dialog_goods_refine is invalid. Received: ", tag));
          }
          case  29: {
            if ("layout/dialog_livestream_precautions_0".equals(tag)) {
              return new TermsDialogBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for dialog_livestream_precautions is invalid. Received: ", tag));
          }
          case  30: {
            if ("layout/dialog_playlist_0".equals(tag)) {
              return new PlaylistMenuSheetBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for dialog_playlist is invalid. Received: ", tag));
          }
          case  31: {
            if ("layout/dialog_reservation_created_0".equals(tag)) {
              return new ReservationItemBinding2(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for dialog_reservation_created is invalid. Received: ", tag));
          }
          case  32: {
            if ("layout/dialog_reservation_detail_0".equals(tag)) {
              return new CallingCardBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for dialog_reservation_detail is invalid. Received: ", tag));
          }
          case  33: {
            if ("layout/dialog_track_0".equals(tag)) {
              return new VideoDetailBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for dialog_track is invalid. Received: ", tag));
          }
          case  34: {
            // Unlike the other cases, the accepted tag carries the -v30 resource qualifier. A view
            // tagged "layout/fake_text_toast_0" fails this match.
            if ("layout-v30/fake_text_toast_0".equals(tag)) {
              return new TitleTextBinding(component, view);
            }
            // No unqualified variant is checked for this layout, so any other tag, including the
            // plain layout folder one, ends in this throw.
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fake_text_toast is invalid. Received: ", tag));
          }
          // Cases 35 and 36 give the two anniversary fragments separate list binding classes,
          // EpoxyListBinding and its numbered sibling.
          case  35: {
            if ("layout/fragment_anniversary_event_0".equals(tag)) {
              return new EpoxyListBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_anniversary_event is invalid. Received: ", tag));
          }
          case  36: {
            if ("layout/fragment_anniversary_illust_0".equals(tag)) {
              return new EpoxyListBinding2(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_anniversary_illust is invalid. Received: ", tag));
          }
          case  37: {
            if ("layout/fragment_fes_checkin_0".equals(tag)) {
              return new CheckinPosterBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_fes_checkin is invalid. Received: ", tag));
          }
          case  38: {
            if ("layout/fragment_fes_goods_0".equals(tag)) {
              return new FestivalFunctionBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_fes_goods is invalid. Received: ", tag));
          }
          case  39: {
            if ("layout/fragment_fes_goods_list_0".equals(tag)) {
              return new FesGoodsEmptyBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_fes_goods_list is invalid. Received: ", tag));
          }
          case  40: {
            if ("layout/fragment_fes_map_0".equals(tag)) {
              return new FestivalMapBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_fes_map is invalid. Received: ", tag));
          }
          // Because equals is exact, the tag "layout/fragment_fes_ranking_item_0" does not match
          // here even though it starts with this layout's name. That view is handled by case 42.
          case  41: {
            if ("layout/fragment_fes_ranking_0".equals(tag)) {
              return new TabsPagerBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_fes_ranking is invalid. Received: ", tag));
          }
          case  42: {
            if ("layout/fragment_fes_ranking_item_0".equals(tag)) {
              return new RankingBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_fes_ranking_item is invalid. Received: ", tag));
          }
          case  43: {
            if ("layout/fragment_fes_reading_0".equals(tag)) {
              return new GoodNightBinding2(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_fes_reading is invalid. Received: ", tag));
          }
          case  44: {
            if ("layout/fragment_fes_reserved_0".equals(tag)) {
              return new TabPagerBinding3(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_fes_reserved is invalid. Received: ", tag));
          }
          case  45: {
            if ("layout/fragment_fes_stamp_caution_0".equals(tag)) {
              return new FestivalMenuBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_fes_stamp_caution is invalid. Received: ", tag));
          }
          // fragment_fes_web and fragment_fes_web_official, in cases 46 and 47, differ only by a
          // suffix on the name, and exact matching keeps their tags and bindings separate.
          case  46: {
            if ("layout/fragment_fes_web_0".equals(tag)) {
              return new FestivalWebViewBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_fes_web is invalid. Received: ", tag));
          }
          case  47: {
            if ("layout/fragment_fes_web_official_0".equals(tag)) {
              return new FestivalWebBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_fes_web_official is invalid. Received: ", tag));
          }
          case  48: {
            if ("layout/fragment_license_0".equals(tag)) {
              return new ScrollTextBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_license is invalid. Received: ", tag));
          }
          case  49: {
            if ("layout/fragment_live_stream_chat_0".equals(tag)) {
              return new LiveStreamChatBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_live_stream_chat is invalid. Received: ", tag));
          }
          // This is the last case of section 0; local id 50 stays here since (50 - 1) / 50 = 0.
          case  50: {
            if ("layout/fragment_live_stream_enquete_0".equals(tag)) {
              return new LiveEnqueteBinding(component, view);
            }
            // Every case in this switch ends in a return or a throw, so for ids 1 to 50 control
            // never leaves the section 0 block by falling through.
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_live_stream_enquete is invalid. Received: ", tag));
          }
        }
      }
      // In practice only ids 51 to 104 get past section 0, and section 1 takes 51 to 100 of them.
      if(section == 1) {
        switch(localizedLayoutId) {
          // This is the first case of section 1: (51 - 1) / 50 = 1.
          case  51: {
            if ("layout/fragment_livestream_bottom_sheet_0".equals(tag)) {
              return new StampHistoryBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_livestream_bottom_sheet is invalid. Received: ", tag));
          }
          case  52: {
            if ("layout/fragment_maintenance_0".equals(tag)) {
              return new MaintenanceBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_maintenance is invalid. Received: ", tag));
          }
          case  53: {
            if ("layout/fragment_reservation_confirm_0".equals(tag)) {
              return new ReservationDetailBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_reservation_confirm is invalid. Received: ", tag));
          }
          // The fragment form of the reservation event detail layout, paired with the activity
          // form in case 15 but built as a separate binding class.
          case  54: {
            if ("layout/fragment_reservation_event_detail_0".equals(tag)) {
              return new ReservationRegistrationBinding2(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_reservation_event_detail is invalid. Received: ", tag));
          }
          case  55: {
            if ("layout/fragment_reservation_input_0".equals(tag)) {
              return new ReservationRegistrationBinding3(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_reservation_input is invalid. Received: ", tag));
          }
          case  56: {
            if ("layout/fragment_reservation_registerd_0".equals(tag)) {
              return new ReservationCompleteBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_reservation_registerd is invalid. Received: ", tag));
          }
          case  57: {
            if ("layout/fragment_reservation_result_confirm_0".equals(tag)) {
              return new ReservationDetailBinding3(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_reservation_result_confirm is invalid. Received: ", tag));
          }
          case  58: {
            if ("layout/fragment_setting_account_info_0".equals(tag)) {
              return new SettingAccountInfoBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_setting_account_info is invalid. Received: ", tag));
          }
          case  59: {
            if ("layout/fragment_tutorial_0".equals(tag)) {
              return new TutorialPagerBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for fragment_tutorial is invalid. Received: ", tag));
          }
          case  60: {
            if ("layout/include_attraction_detail_transition_0".equals(tag)) {
              return new UpperDividerItemBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for include_attraction_detail_transition is invalid. Received: ", tag));
          }
          case  61: {
            if ("layout/list_attraction_item_0".equals(tag)) {
              return new AttractionItemViewBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_attraction_item is invalid. Received: ", tag));
          }
          case  62: {
            if ("layout/list_festival_item_0".equals(tag)) {
              return new GoodsSchedulePeriodBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_festival_item is invalid. Received: ", tag));
          }
          case  63: {
            if ("layout/list_goods_item_0".equals(tag)) {
              return new GoodsItemBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_goods_item is invalid. Received: ", tag));
          }
          case  64: {
            if ("layout/list_goods_refine_item_0".equals(tag)) {
              return new CheckBoxBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_goods_refine_item is invalid. Received: ", tag));
          }
          case  65: {
            if ("layout/list_goods_refine_label_0".equals(tag)) {
              return new SingleTextBinding2(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_goods_refine_label is invalid. Received: ", tag));
          }
          case  66: {
            if ("layout/list_item_reservation_0".equals(tag)) {
              return new FestivalThumbnailBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_item_reservation is invalid. Received: ", tag));
          }
          case  67: {
            if ("layout/list_item_reservation_label_0".equals(tag)) {
              return new SingleTextBinding3(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_item_reservation_label is invalid. Received: ", tag));
          }
          case  68: {
            if ("layout/list_livestream_top_item_0".equals(tag)) {
              return new ImageTitleBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_livestream_top_item is invalid. Received: ", tag));
          }
          case  69: {
            if ("layout/list_lottery_item_0".equals(tag)) {
              return new FestivalLotteryBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_lottery_item is invalid. Received: ", tag));
          }
          case  70: {
            if ("layout/list_notes_item_0".equals(tag)) {
              return new TitleBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_notes_item is invalid. Received: ", tag));
          }
          case  71: {
            if ("layout/list_real_event_item_0".equals(tag)) {
              return new AssetTitleBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_real_event_item is invalid. Received: ", tag));
          }
          // Case 72 and case 73, the _empty variant, are distinct layouts with distinct tags, so
          // an empty-row view tagged for case 73 never matches here.
          case  72: {
            if ("layout/list_reservation_item_0".equals(tag)) {
              return new ThumbnailCardBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_reservation_item is invalid. Received: ", tag));
          }
          case  73: {
            if ("layout/list_reservation_item_empty_0".equals(tag)) {
              return new TitleBinding2(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_reservation_item_empty is invalid. Received: ", tag));
          }
          case  74: {
            if ("layout/list_talkspot_item_0".equals(tag)) {
              return new EventAssetBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for list_talkspot_item is invalid. Received: ", tag));
          }
          // Two variants are accepted. The landscape-qualified tag gives LiveStreamBinding3 and
          // the default tag gives LiveStreamBinding2. The two literals differ, so the order of the
          // checks does not change the result.
          case  75: {
            if ("layout-land/live_streaming_fragment_0".equals(tag)) {
              return new LiveStreamBinding3(component, view);
            }
            if ("layout/live_streaming_fragment_0".equals(tag)) {
              return new LiveStreamBinding2(component, view);
            }
            // Only a tag that is neither of those two strings reaches this throw, for example one
            // carrying some other qualifier.
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for live_streaming_fragment is invalid. Received: ", tag));
          }
          case  76: {
            if ("layout/mini_player_0".equals(tag)) {
              return new MiniPlayerBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for mini_player is invalid. Received: ", tag));
          }
          case  77: {
            if ("layout/player_confirm_dialog_0".equals(tag)) {
              return new PopupDialogBinding2(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for player_confirm_dialog is invalid. Received: ", tag));
          }
          case  78: {
            if ("layout/preview_chara_0".equals(tag)) {
              return new PoseInfoBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for preview_chara is invalid. Received: ", tag));
          }
          case  79: {
            if ("layout/reservation_input_selections_0".equals(tag)) {
              return new InputFormBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for reservation_input_selections is invalid. Received: ", tag));
          }
          case  80: {
            if ("layout/reservation_list_0".equals(tag)) {
              return new ListEmptyBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for reservation_list is invalid. Received: ", tag));
          }
          case  81: {
            if ("layout/reservation_popup_0".equals(tag)) {
              return new ActionButtonsBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for reservation_popup is invalid. Received: ", tag));
          }
          case  82: {
            if ("layout/reservation_registration_event_header_0".equals(tag)) {
              return new FestivalTermBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for reservation_registration_event_header is invalid. Received: ", tag));
          }
          case  83: {
            if ("layout/reservation_spinner_item_0".equals(tag)) {
              return new MessageTextBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for reservation_spinner_item is invalid. Received: ", tag));
          }
          // Cases 84 to 89 cover six ranking row layouts, each with its own binding class and tag.
          // The names share the row_fes_ranking prefix, but exact matching never confuses them.
          case  84: {
            if ("layout/row_fes_ranking_0".equals(tag)) {
              return new RankingItemBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for row_fes_ranking is invalid. Received: ", tag));
          }
          case  85: {
            if ("layout/row_fes_ranking_blank_0".equals(tag)) {
              return new FrameBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for row_fes_ranking_blank is invalid. Received: ", tag));
          }
          case  86: {
            if ("layout/row_fes_ranking_empty_0".equals(tag)) {
              return new GoodNightBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for row_fes_ranking_empty is invalid. Received: ", tag));
          }
          case  87: {
            if ("layout/row_fes_ranking_header_0".equals(tag)) {
              return new RankingHeaderBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for row_fes_ranking_header is invalid. Received: ", tag));
          }
          case  88: {
            if ("layout/row_fes_ranking_large_0".equals(tag)) {
              return new RankItemBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for row_fes_ranking_large is invalid. Received: ", tag));
          }
          case  89: {
            if ("layout/row_fes_ranking_my_ranking_0".equals(tag)) {
              return new MyRankBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for row_fes_ranking_my_ranking is invalid. Received: ", tag));
          }
          case  90: {
            if ("layout/row_list_enquete_0".equals(tag)) {
              return new LiveRateBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for row_list_enquete is invalid. Received: ", tag));
          }
          case  91: {
            if ("layout/row_setting_account_info_0".equals(tag)) {
              return new SummaryTextBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for row_setting_account_info is invalid. Received: ", tag));
          }
          case  92: {
            if ("layout/row_talkspot_header_0".equals(tag)) {
              return new ImageHeaderBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for row_talkspot_header is invalid. Received: ", tag));
          }
          case  93: {
            if ("layout/tab_fes_0".equals(tag)) {
              return new ThumbnailBinding2(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for tab_fes is invalid. Received: ", tag));
          }
          case  94: {
            if ("layout/tab_fes_fixed_0".equals(tag)) {
              return new ProfileImageBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for tab_fes_fixed is invalid. Received: ", tag));
          }
          case  95: {
            if ("layout/tab_fes_live_0".equals(tag)) {
              return new IconTitleBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for tab_fes_live is invalid. Received: ", tag));
          }
          case  96: {
            if ("layout/view_festival_menu_0".equals(tag)) {
              return new FesTabBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for view_festival_menu is invalid. Received: ", tag));
          }
          case  97: {
            if ("layout/view_lottery_seat_number_0".equals(tag)) {
              return new CaptionIconBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for view_lottery_seat_number is invalid. Received: ", tag));
          }
          case  98: {
            if ("layout/view_touch_guard_progress_0".equals(tag)) {
              return new FrameContainerBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for view_touch_guard_progress is invalid. Received: ", tag));
          }
          // The two account connection widgets in cases 99 and 100 map to StatusDialogBinding and
          // StatusDialogBinding2, and each accepts only its own tag.
          case  99: {
            if ("layout/widget_account_connection_confirm_0".equals(tag)) {
              return new StatusDialogBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for widget_account_connection_confirm is invalid. Received: ", tag));
          }
          // This is the last id of section 1: (100 - 1) / 50 = 1.
          case  100: {
            if ("layout/widget_account_connection_confirm_has_account_0".equals(tag)) {
              return new StatusDialogBinding2(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for widget_account_connection_confirm_has_account is invalid. Received: ", tag));
          }
        }
      }
      // Only local ids 101 to 104 reach this block.
      if(section == 2) {
        switch(localizedLayoutId) {
          // (101 - 1) / 50 = 2 places this first id of the last section here.
          case  101: {
            if ("layout/widget_popup_push_0".equals(tag)) {
              return new PopupDialogBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for widget_popup_push is invalid. Received: ", tag));
          }
          case  102: {
            if ("layout/widget_square_item_0".equals(tag)) {
              return new SquareImageBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for widget_square_item is invalid. Received: ", tag));
          }
          case  103: {
            if ("layout/widget_stamp_history_item_0".equals(tag)) {
              return new LivestreamThumbnailBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for widget_stamp_history_item is invalid. Received: ", tag));
          }
          // 104 is the highest local id in layoutIds, so no id can land past this case.
          case  104: {
            if ("layout/widget_text_with_stamp_0".equals(tag)) {
              return new LiveChatInputBinding(component, view);
            }
            throw new IllegalArgumentException(DataClassHelper.concat("The tag for widget_text_with_stamp is invalid. Received: ", tag));
          }
        }
      }
    }
    // Reached only when layoutIds has no entry for layoutId, because every mapped id from 1 to 104
    // has a case that returns or throws.
    return null;
  }

  /**
   * Handles an array of root views. An empty array yields null before any lookup, and for a mapped
   * layout the first view must carry a tag or a RuntimeException is thrown. In every other case
   * the result is null, including a mapped layout whose first view does have a tag. Only views[0]
   * is read; the other elements are never looked at.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length check comes first so that views[0] below cannot go out of bounds. A null array
    // throws NullPointerException on length instead.
    if(views.length == 0) {
      return null;
    }
    // This is the same lookup as in the single-view method, and 0 again means the layout is not
    // mapped.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected, and only for a null check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Both unmapped layouts and mapped ones whose first view has a tag end here.
    return null;
  }

  /** The layout id for a root tag "layout[-qualifiers]/<name>_0", 0 for a layout this module does not map. */
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives -1, so the condition below returns 0 before startsWith or endsWith could be
    // called on null. Otherwise the slash separates the folder part, which may carry a qualifier
    // such as -land, from the name with its _0 suffix.
    int slash = tag == null ? -1 : tag.indexOf('/');
    // Three checks must pass: there is a slash, the tag begins with "layout" (so qualified folders
    // such as layout-land or layout-v30 pass), and it ends in the _0 root suffix. Example:
    // "layout/mini_player_1" fails on the suffix and yields 0.
    if (slash < 0 || !tag.startsWith("layout") || !tag.endsWith("_0")) {
      return 0;
    }
    try {
      // The text between the slash and the trailing _0 is looked up as a public field of R.layout
      // by reflection and read with getInt(null), which a static field allows. Example: in
      // "layout-land/live_streaming_fragment_0" the slash is at index 11, so substring(12, length
      // - 2) is "live_streaming_fragment", the same id the default variant resolves to.
      int id = R.layout.class.getField(tag.substring(slash + 1, tag.length() - 2)).getInt(null);
      // The resource id is returned only if layoutIds maps it to a positive local id. A field that
      // exists in R.layout but is missing from the table gives 0. Example: "layout/mini_player_0"
      // resolves to R.layout.mini_player, which the table maps to 76, so that resource id is
      // returned.
      return layoutIds.get(id) > 0 ? id : 0;
    } catch (ReflectiveOperationException e) {
      // NoSuchFieldException, thrown when no R.layout field has the extracted name, and
      // IllegalAccessException are both ReflectiveOperationException subclasses, so either one
      // ends here as 0 rather than propagating.
      return 0;
    }
  }

  /** The bindings use numeric variable ids only; no BR names are kept. */
  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every localId, whether positive, zero or negative, without any lookup, so a
    // caller that wants a name for an id gets none from this mapper.
    return null;
  }
}
