/*
 * Fills a map supplied by the caller with the route table for the "ui" group, linking each path
 * string to the Activity class that opens for it. The router calls loadInto on this IRouteGroup
 * with its own map and later looks paths up in that map, so nothing here runs until the router
 * asks for this group. Every entry is an ACTIVITY route. Each key repeats the path passed to
 * RouteMeta.build, uses "ui" as the group, and ends with the same null, -1 and Integer.MIN_VALUE
 * arguments. The class keeps no state of its own, and all results land in the passed map.
 */
package com.alibaba.android.arouter.routes;

import cn.com.melnetia.asm.imageloader.ImageViewActivity;
import cn.com.melnetia.asm.main.about.AboutActivity;
import cn.com.melnetia.asm.main.browser.RecentBrowserActivity;
import cn.com.melnetia.asm.main.chapter.RegulationChapterActivity;
import cn.com.melnetia.asm.main.collection.RecentCollectionActivity;
import cn.com.melnetia.asm.main.consultation.ConsultaionNewActivity;
import cn.com.melnetia.asm.main.consultation.ConsultationListActivity;
import cn.com.melnetia.asm.main.consultation.ConsultationMoreActivity;
import cn.com.melnetia.asm.main.consultation.MyConsultaionListActivity;
import cn.com.melnetia.asm.main.consultationdetial.ConsultaionDetialActivity;
import cn.com.melnetia.asm.main.consultationdetial.ConsultationReplayActivity;
import cn.com.melnetia.asm.main.custom.CustomRegulationActivity;
import cn.com.melnetia.asm.main.document.IntroActivity;
import cn.com.melnetia.asm.main.document.PaginateViewActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseContentViewActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseHomePageActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseRegulationChapterActivity;
import cn.com.melnetia.asm.main.enterprise.EnterpriseRegulationKnotActivity;
import cn.com.melnetia.asm.main.exchange.ExchangeRegulationActivity;
import cn.com.melnetia.asm.main.homepage.HomePageActivity;
import cn.com.melnetia.asm.main.hot.HotRegulationActivity;
import cn.com.melnetia.asm.main.html.ContentViewActivity;
import cn.com.melnetia.asm.main.knot.RegulationKnotActivity;
import cn.com.melnetia.asm.main.more.AccountMessageActivity;
import cn.com.melnetia.asm.main.more.EasyPermissionsActivity;
import cn.com.melnetia.asm.main.more.FeedbackActivity;
import cn.com.melnetia.asm.main.more.UpdateRecordActivity;
import cn.com.melnetia.asm.main.more.UserMessageActivity;
import cn.com.melnetia.asm.main.more.WebLocalActivity;
import cn.com.melnetia.asm.main.more.WebMoocActivity;
import cn.com.melnetia.asm.main.notice.NoticeActivity;
import cn.com.melnetia.asm.main.pointdetial.PointDetialActivity;
import cn.com.melnetia.asm.main.recent.RecentRegulationActivity;
import cn.com.melnetia.asm.main.register.RegLoginActivity;
import cn.com.melnetia.asm.main.search.RegulationMoreActivity;
import cn.com.melnetia.asm.main.setting.SettingsActivity;
import cn.com.melnetia.asm.main.trans.DocumentTransActivity;
import cn.com.melnetia.asm.main.trans.DocumentTransListActivity;
import cn.com.melnetia.asm.main.trans.SectionSelectActivity;
import cn.com.melnetia.asm.main.trans.TagsSelectActivity;
import cn.com.melnetia.asm.share.BottomShareActivity;
import cn.com.melnetia.asm.share.OtherShareActivity;
import cn.com.melnetia.asm.start.AppUpdateActivity;
import cn.com.melnetia.asm.start.GuideActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Implements IRouteGroup so the router can hand it a map through loadInto, the only method it
 * defines; it declares no fields, so calling it twice simply repeats the same puts.
 */
public class ARouter$$Group$$ui implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys are kept in alphabetical order, and the map key and the third argument to build are the
    // same string. When adding or renaming a route, change both together, or the key used for
    // lookup would disagree with the path stored inside the RouteMeta.
    atlas.put("/ui/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/ui/about", "ui", null, -1, -2147483648));
    // AppUpdateActivity and GuideActivity come from the start package but are registered here like
    // every other screen, so the router opens them by path in the same way.
    atlas.put("/ui/app_update", RouteMeta.build(RouteType.ACTIVITY, AppUpdateActivity.class, "/ui/app_update", "ui", null, -1, -2147483648));
    atlas.put("/ui/bottom_share", RouteMeta.build(RouteType.ACTIVITY, BottomShareActivity.class, "/ui/bottom_share", "ui", null, -1, -2147483648));
    atlas.put("/ui/chapter_page", RouteMeta.build(RouteType.ACTIVITY, RegulationChapterActivity.class, "/ui/chapter_page", "ui", null, -1, -2147483648));
    // ConsultaionNewActivity is reached through "/ui/consultation", while ConsultationListActivity
    // uses "/ui/regulation_consultation"; the path key decides which screen opens, not the class
    // name.
    atlas.put("/ui/consultation", RouteMeta.build(RouteType.ACTIVITY, ConsultaionNewActivity.class, "/ui/consultation", "ui", null, -1, -2147483648));
    atlas.put("/ui/content_view", RouteMeta.build(RouteType.ACTIVITY, ContentViewActivity.class, "/ui/content_view", "ui", null, -1, -2147483648));
    // Paths may hold more than one segment after the group, as in "/ui/custom/regulation", and the
    // group argument is still "ui", matching the first segment like every other entry.
    atlas.put("/ui/custom/regulation", RouteMeta.build(RouteType.ACTIVITY, CustomRegulationActivity.class, "/ui/custom/regulation", "ui", null, -1, -2147483648));
    atlas.put("/ui/document_trans", RouteMeta.build(RouteType.ACTIVITY, DocumentTransActivity.class, "/ui/document_trans", "ui", null, -1, -2147483648));
    atlas.put("/ui/document_trans_list", RouteMeta.build(RouteType.ACTIVITY, DocumentTransListActivity.class, "/ui/document_trans_list", "ui", null, -1, -2147483648));
    atlas.put("/ui/enterprise/content_view", RouteMeta.build(RouteType.ACTIVITY, EnterpriseContentViewActivity.class, "/ui/enterprise/content_view", "ui", null, -1, -2147483648));
    atlas.put("/ui/enterprise/home_page", RouteMeta.build(RouteType.ACTIVITY, EnterpriseHomePageActivity.class, "/ui/enterprise/home_page", "ui", null, -1, -2147483648));
    atlas.put("/ui/enterprise_chapter_page", RouteMeta.build(RouteType.ACTIVITY, EnterpriseRegulationChapterActivity.class, "/ui/enterprise_chapter_page", "ui", null, -1, -2147483648));
    atlas.put("/ui/enterprise_knot_page", RouteMeta.build(RouteType.ACTIVITY, EnterpriseRegulationKnotActivity.class, "/ui/enterprise_knot_page", "ui", null, -1, -2147483648));
    // EasyPermissionsActivity is reachable only through the literal key "/ui/ermission"; a lookup
    // with any other spelling finds no entry in this map.
    atlas.put("/ui/ermission", RouteMeta.build(RouteType.ACTIVITY, EasyPermissionsActivity.class, "/ui/ermission", "ui", null, -1, -2147483648));
    atlas.put("/ui/exchange_document", RouteMeta.build(RouteType.ACTIVITY, ExchangeRegulationActivity.class, "/ui/exchange_document", "ui", null, -1, -2147483648));
    atlas.put("/ui/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/ui/feedback", "ui", null, -1, -2147483648));
    atlas.put("/ui/guide", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/ui/guide", "ui", null, -1, -2147483648));
    atlas.put("/ui/home_page", RouteMeta.build(RouteType.ACTIVITY, HomePageActivity.class, "/ui/home_page", "ui", null, -1, -2147483648));
    atlas.put("/ui/hot_regulation", RouteMeta.build(RouteType.ACTIVITY, HotRegulationActivity.class, "/ui/hot_regulation", "ui", null, -1, -2147483648));
    // ImageViewActivity lives in the imageloader package rather than main, yet it sits in this
    // group, because membership here depends only on the "ui" argument and the path prefix, not on
    // the class's package.
    atlas.put("/ui/image_view", RouteMeta.build(RouteType.ACTIVITY, ImageViewActivity.class, "/ui/image_view", "ui", null, -1, -2147483648));
    atlas.put("/ui/intro", RouteMeta.build(RouteType.ACTIVITY, IntroActivity.class, "/ui/intro", "ui", null, -1, -2147483648));
    atlas.put("/ui/knot_page", RouteMeta.build(RouteType.ACTIVITY, RegulationKnotActivity.class, "/ui/knot_page", "ui", null, -1, -2147483648));
    atlas.put("/ui/more_regulation", RouteMeta.build(RouteType.ACTIVITY, RegulationMoreActivity.class, "/ui/more_regulation", "ui", null, -1, -2147483648));
    atlas.put("/ui/my_consultation", RouteMeta.build(RouteType.ACTIVITY, MyConsultaionListActivity.class, "/ui/my_consultation", "ui", null, -1, -2147483648));
    atlas.put("/ui/notice_activity", RouteMeta.build(RouteType.ACTIVITY, NoticeActivity.class, "/ui/notice_activity", "ui", null, -1, -2147483648));
    // BottomShareActivity and OtherShareActivity from the share package each get their own path,
    // so each share screen is opened by a separate key.
    atlas.put("/ui/other_share", RouteMeta.build(RouteType.ACTIVITY, OtherShareActivity.class, "/ui/other_share", "ui", null, -1, -2147483648));
    atlas.put("/ui/paginate_view", RouteMeta.build(RouteType.ACTIVITY, PaginateViewActivity.class, "/ui/paginate_view", "ui", null, -1, -2147483648));
    atlas.put("/ui/point_detial", RouteMeta.build(RouteType.ACTIVITY, PointDetialActivity.class, "/ui/point_detial", "ui", null, -1, -2147483648));
    atlas.put("/ui/recent_browser", RouteMeta.build(RouteType.ACTIVITY, RecentBrowserActivity.class, "/ui/recent_browser", "ui", null, -1, -2147483648));
    atlas.put("/ui/recent_collection", RouteMeta.build(RouteType.ACTIVITY, RecentCollectionActivity.class, "/ui/recent_collection", "ui", null, -1, -2147483648));
    atlas.put("/ui/recent_regulation", RouteMeta.build(RouteType.ACTIVITY, RecentRegulationActivity.class, "/ui/recent_regulation", "ui", null, -1, -2147483648));
    atlas.put("/ui/reg_login", RouteMeta.build(RouteType.ACTIVITY, RegLoginActivity.class, "/ui/reg_login", "ui", null, -1, -2147483648));
    atlas.put("/ui/regulation_consultation", RouteMeta.build(RouteType.ACTIVITY, ConsultationListActivity.class, "/ui/regulation_consultation", "ui", null, -1, -2147483648));
    atlas.put("/ui/regulation_consultation_detial", RouteMeta.build(RouteType.ACTIVITY, ConsultaionDetialActivity.class, "/ui/regulation_consultation_detial", "ui", null, -1, -2147483648));
    atlas.put("/ui/regulation_consultation_more", RouteMeta.build(RouteType.ACTIVITY, ConsultationMoreActivity.class, "/ui/regulation_consultation_more", "ui", null, -1, -2147483648));
    atlas.put("/ui/regulation_consultation_replay", RouteMeta.build(RouteType.ACTIVITY, ConsultationReplayActivity.class, "/ui/regulation_consultation_replay", "ui", null, -1, -2147483648));
    atlas.put("/ui/select_section", RouteMeta.build(RouteType.ACTIVITY, SectionSelectActivity.class, "/ui/select_section", "ui", null, -1, -2147483648));
    atlas.put("/ui/select_tag", RouteMeta.build(RouteType.ACTIVITY, TagsSelectActivity.class, "/ui/select_tag", "ui", null, -1, -2147483648));
    atlas.put("/ui/settings", RouteMeta.build(RouteType.ACTIVITY, SettingsActivity.class, "/ui/settings", "ui", null, -1, -2147483648));
    atlas.put("/ui/update_account", RouteMeta.build(RouteType.ACTIVITY, AccountMessageActivity.class, "/ui/update_account", "ui", null, -1, -2147483648));
    atlas.put("/ui/update_record", RouteMeta.build(RouteType.ACTIVITY, UpdateRecordActivity.class, "/ui/update_record", "ui", null, -1, -2147483648));
    atlas.put("/ui/user_message", RouteMeta.build(RouteType.ACTIVITY, UserMessageActivity.class, "/ui/user_message", "ui", null, -1, -2147483648));
    // "/ui/web" maps to WebLocalActivity and "/ui/web_mooc" to WebMoocActivity. A map lookup
    // compares whole keys, so "/ui/web" never matches the longer path by prefix.
    atlas.put("/ui/web", RouteMeta.build(RouteType.ACTIVITY, WebLocalActivity.class, "/ui/web", "ui", null, -1, -2147483648));
    atlas.put("/ui/web_mooc", RouteMeta.build(RouteType.ACTIVITY, WebMoocActivity.class, "/ui/web_mooc", "ui", null, -1, -2147483648));
  }
}
