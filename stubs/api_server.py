#!/usr/bin/env python3
"""Stand-in for the SkyCompass API server and its media host (Python 3 stdlib only).

Answers the endpoints of `Api.Service` (src/main/java/jp/co/zenvanex/skycompass/api/Api.kt) under
/v1/ and the media host on every other path (/media/<key> or /<key>), with the JSON shapes the app's response classes read. All
state is held in memory, loaded at start from the data file; POST/PUT/DELETE change what later GETs
return. Tokens issued by POST user / POST token are checked on each call: an unknown or expired
access token gets 401 with status code 1008, which the app answers with one refresh (POST token,
grant_type=refresh_token) before calling again.

    python3 stubs/api_server.py --port 8080 --data stubs/api-data.json

The app reaches it with the system properties
    -Dskycompass.api.base=http://127.0.0.1:8080/v1/  -Dskycompass.media.base=http://127.0.0.1:8080/media/

Test/start-command controls (not app endpoints):
    POST /__admin/expire-tokens                      every issued access token expires now
    POST /__admin/fail {"path": "meta", "method": "GET", "status": 503, "code": 1002, "count": 1}
                                                     the next matching calls answer that error;
                                                     with "body": "<text>" they answer that raw text
                                                     (status 200 unless given), with "drop": true the
                                                     connection closes without an answer; "path" is an
                                                     API path (after /v1/) or a media host key
    GET  /__admin/state                              the whole state, as JSON
    GET  /__admin/requests                           the calls received (method, path, headers, body)
"""
import argparse, copy, datetime, hashlib, io, json, math, re, struct, sys, threading, time, uuid, zipfile, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

LOCK = threading.RLock()
STATE = {}
TOKENS = {}      # access token -> expiry (epoch seconds)
REFRESH = {}     # refresh token -> app user id
FAILS = []       # pending injected errors
REQUESTS = []    # received calls, newest last


def error_body(code, message):
    return {"status": {"code": code, "message": message}}


class ApiError(Exception):
    def __init__(self, status, code, message=""):
        self.status, self.code, self.message = status, code, message


def new_token(prefix):
    return prefix + uuid.uuid4().hex


def issue_access_token():
    token = new_token("at-")
    TOKENS[token] = time.time() + float(STATE.get("token_ttl_seconds", 3600))
    return token


def issue_refresh_token(user_id):
    token = new_token("rt-")
    REFRESH[token] = user_id
    return token


def next_id(name):
    ids = STATE.setdefault("next_ids", {})
    ids[name] = ids.get(name, 1000) + 1
    return ids[name]


def find(items, key, value):
    for item in items:
        if str(item.get(key)) == str(value):
            return item
    raise ApiError(404, 4040, "not found")


# ---- media ----

def mp3_silence(seconds=1.0):
    # MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono, 417 bytes, 1152 samples each) whose
    # side info and main data are all zero, which decodes as silence.
    frame = b"\xff\xfb\x90\xc0" + b"\x00" * 413
    return frame * max(1, int(seconds * 44100 / 1152))


def hls_playlist(key, seconds):
    # One-segment HLS playlist for a stream URL (the player builds every source as HLS); the
    # segment is the same key with .mp3, fetched relative to the playlist.
    segment = key.rsplit("/", 1)[-1][:-len(".m3u8")] + ".mp3"
    return ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:%d\n#EXT-X-MEDIA-SEQUENCE:0\n"
            "#EXTINF:%.3f,\n%s\n#EXT-X-ENDLIST\n" % (math.ceil(seconds), seconds, segment)).encode()


def png_solid(color, size=16):
    r, g, b = (int(color[i:i + 2], 16) for i in (1, 3, 5))
    return png_rgb(size, size, [[r, g, b] * size] * size)


def png_rgb(width, height, rows):
    raw = b"".join(b"\x00" + bytes(row) for row in rows)

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def png_poster(key, width=240, height=320):
    """A poster: overlapping rectangles of random greys on a mid-grey ground, drawn from a seed taken
    from the key, so each poster has corners the check-in camera's ORB matching can find."""
    import random
    rnd = random.Random(key)
    pixels = [[128] * width for _ in range(height)]
    for _ in range(70):
        w, h = rnd.randint(12, 70), rnd.randint(12, 70)
        x, y, v = rnd.randint(0, width - w), rnd.randint(0, height - h), rnd.randint(0, 255)
        for row in pixels[y:y + h]:
            row[x:x + w] = [v] * w
    return png_rgb(width, height, ([p for p in row for _ in range(3)] for row in pixels))


def asset_bytes(key):
    spec = STATE.get("assets", {}).get(key, {})
    if key.endswith(".m3u8"):
        return "application/vnd.apple.mpegurl", hls_playlist(key, spec.get("seconds", 1.0))
    if key.endswith(".mp3"):
        spec = STATE.get("assets", {}).get(key[:-len(".mp3")] + ".m3u8", spec)
        return "audio/mpeg", mp3_silence(spec.get("seconds", 1.0))
    if key.startswith("images/posters/") and key.endswith(".png"):
        return "image/png", png_poster(key)
    if key.endswith(".png") or key.endswith(".jpg"):
        return "image/png", png_solid(spec.get("color", "#4a6fa5"))
    if key.endswith(".html"):
        title = spec.get("title", key.rsplit("/", 1)[-1])
        return "text/html; charset=utf-8", ("<html><body><h1>%s</h1></body></html>" % title).encode()
    return "application/octet-stream", spec.get("text", key).encode()


def manifest_zip():
    lines = ["%s,%s" % (hashlib.sha1(asset_bytes(k)[1]).hexdigest(), k) for k in sorted(STATE.get("assets", {}))]
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w") as z:
        # A fixed entry time, so the same assets give the same bytes (and the same .sha1) on every call.
        z.writestr(zipfile.ZipInfo("resource.csv", (1980, 1, 1, 0, 0, 0)), "\n".join(lines) + "\n")
    return buf.getvalue()


def media(path):
    if path == "manifests/resource.zip":
        return "application/zip", manifest_zip()
    if path == "manifests/resource.zip.sha1":
        return "text/plain", (hashlib.sha1(manifest_zip()).hexdigest() + "\n").encode()
    return asset_bytes(path)


# ---- API ----

def user_body(user, access, refresh):
    return {"refresh_token": refresh, "access_token": access,
            "grapass_user_id": user.get("grapass_user_id"), "game_user_id": user.get("game_user_id")}


def post_user(body, hdr):
    user = {"app_user_id": str(uuid.uuid4()), "grapass_user_id": "gp-%d" % next_id("grapass"),
            "client_id": body.get("client_id"), "game_user_id": None}
    if body.get("code"):
        user["game_user_id"] = link_code(body["code"])["game_user_id"]
    STATE.setdefault("users", []).append(user)
    access, refresh = issue_access_token(), issue_refresh_token(user["app_user_id"])
    hdr["Authorization"] = access
    return user_body(user, access, refresh)


def link_code(code):
    game = STATE.get("game_codes", {}).get(code)
    if game is None:
        raise ApiError(400, 2001, "連携コードが正しくありません。")
    return game


def put_user(body, hdr):
    users = STATE.get("users") or []
    if not users:
        raise ApiError(404, 4040, "user not found")
    user = users[-1]
    user["game_user_id"] = link_code(body.get("code"))["game_user_id"]
    access, refresh = issue_access_token(), issue_refresh_token(user["app_user_id"])
    hdr["Authorization"] = access
    return user_body(user, access, refresh)


def delete_user(body, hdr):
    STATE["users"] = []
    TOKENS.clear()
    REFRESH.clear()
    return {}


def post_token(body, hdr):
    grant = body.get("grant_type")
    if grant == "refresh_token":
        user_id = REFRESH.pop(body.get("refresh_token") or "", None)
        if user_id is None:
            raise ApiError(401, 2009, "不正な端末です。")
        hdr["Authorization"] = issue_access_token()
        return {"refresh_token": issue_refresh_token(user_id)}
    if grant == "authorization_code":
        game = link_code(body.get("code"))
        hdr["Authorization"] = issue_access_token()
        return {"user": {"name": game["name"], "rank": game["rank"], "game_user_id": game["game_user_id"],
                         "has_app_user_id": any(u.get("game_user_id") == game["game_user_id"]
                                                for u in STATE.get("users", []))}}
    hdr["Authorization"] = issue_access_token()
    return {}


def album_list(pred=lambda a: True):
    fav = set(STATE.get("favorite_albums", []))
    out = []
    for a in STATE.get("albums", []):
        if pred(a):
            s = {k: v for k, v in a.items() if k not in ("tracks", "group")}
            s["track_count"] = len(a.get("tracks", []))
            s["is_favorite"] = a["id"] in fav
            out.append(s)
    return out


def track_list(pairs):
    fav = {tuple(p) for p in STATE.get("favorite_tracks", [])}
    out = []
    for album_id, track_id in pairs:
        album = find(STATE.get("albums", []), "id", album_id)
        t = dict(find(album.get("tracks", []), "id", track_id))
        t["album_id"] = int(album_id)
        t["is_favorite"] = (int(album_id), int(track_id)) in fav
        t.setdefault("kind", 1)  # 1: a music track (AlbumDetailActivity marks the playing one)
        t.setdefault("thumbnails", album.get("thumbnails"))  # the album's jacket
        t["album_title"] = album["title"]
        out.append(t)
    return out


def get_albums(q, p):
    return {g: album_list(lambda a, g=g: a.get("group") == g) for g in ("soundtracks", "specials", "limited")}


def get_album(q, p):
    album = find(STATE.get("albums", []), "id", p["album_id"])
    return {"summary": album_list(lambda a: a is album)[0],
            "tracks": track_list([(album["id"], t["id"]) for t in album.get("tracks", [])])}


def jacket(jacket_id):
    for j in STATE.get("playlist_jackets", []):
        if j["id"] == jacket_id:
            return j["thumbnails"]
    return None


def playlist_summary(pl, index):
    jackets = [jacket(pl.get("jacket_id"))] if jacket(pl.get("jacket_id")) else []
    return {"id": pl["id"], "title": pl["title"], "track_count": len(pl["tracks"]), "index": index,
            "jackets": jackets, "jacket_id": pl.get("jacket_id", -1)}


def save_playlist(pl, body):
    pl["title"] = body.get("title", pl.get("title", ""))
    if "jacket_id" in body:
        pl["jacket_id"] = body["jacket_id"]
    pl["tracks"] = [(int(t["album_id"]), int(t["track_id"])) for t in body.get("tracks", [])]


def playlists(q, p):
    return {"playlists": [playlist_summary(pl, i) for i, pl in enumerate(STATE.get("playlists", []))]}


def playlist(q, p):
    lists = STATE.get("playlists", [])
    pl = find(lists, "id", p["playlist_id"])
    return {"summary": playlist_summary(pl, lists.index(pl)), "tracks": track_list(pl["tracks"])}


def create_playlist(body, hdr):
    pl = {"id": next_id("playlist")}
    save_playlist(pl, body)
    STATE.setdefault("playlists", []).append(pl)
    return {}


def update_playlist(body, hdr, p):
    save_playlist(find(STATE.get("playlists", []), "id", p["playlist_id"]), body)
    return {}


def delete_playlist(body, hdr, p):
    pl = find(STATE.get("playlists", []), "id", p["playlist_id"])
    STATE["playlists"].remove(pl)
    return {}


def put_favorite_albums(body, hdr):
    fav = STATE.setdefault("favorite_albums", [])
    for a in body.get("albums", []):
        if a.get("is_favorite") and a["album_id"] not in fav:
            fav.append(a["album_id"])
        elif not a.get("is_favorite") and a["album_id"] in fav:
            fav.remove(a["album_id"])
    return {}


def put_favorite_tracks(body, hdr):
    fav = STATE.setdefault("favorite_tracks", [])
    for t in body.get("tracks", []):
        key = [t["album_id"], t["track_id"]]
        if t.get("is_favorite") and key not in fav:
            fav.append(key)
        elif not t.get("is_favorite") and key in fav:
            fav.remove(key)
    return {}


def put_notifications(body, hdr):
    s = body.get("put_notification") or {}
    for group in STATE["notification_settings"].values():
        for item in group:
            if item["id"] == s.get("id"):
                item["is_notification"] = 1 if s.get("is_notification") else 0
    return {}


def put_station(body, hdr):
    STATE["station_setting"] = int(body.get("user_setting_station_id"))
    return {}


def station_setting(q, p):
    # GetBroadcastStationSettingResponse reads "stations" as the one chosen station, not a list.
    return {"stations": next((s for s in STATE.get("stations", []) if s["id"] == STATE.get("station_setting")), None)}


def put_favorite_archive(body, hdr, p):
    fav = STATE.setdefault("favorite_archives", {}).setdefault(p["category"], [])
    for item in body.get(p["category"], []):
        if item.get("is_favorite") and str(item["id"]) not in fav:
            fav.append(str(item["id"]))
        elif not item.get("is_favorite") and str(item["id"]) in fav:
            fav.remove(str(item["id"]))
    return {}


def archive_detail(category, param):
    def handler(q, p):
        body = copy.deepcopy(lookup("archives/%s/{%s}" % (category, param), p))
        body["is_favorite"] = str(p[param]) in STATE.get("favorite_archives", {}).get(category, [])
        return body
    return handler


def put_goods_favorites(kind):
    def handler(body, hdr):
        fav = STATE.setdefault("favorite_goods", {}).setdefault(kind, [])
        for g in body.get("goods", []):
            if g.get("is_favorite") and g["goods_id"] not in fav:
                fav.append(g["goods_id"])
            elif not g.get("is_favorite") and g["goods_id"] in fav:
                fav.remove(g["goods_id"])
        return {}
    return handler


def goods_list(kind, template):
    """GET .../goods?group_id=&is_favorite=true: the goods, with "is_favorite" from PUT user/favorite/.../goods;
    with is_favorite=true only the favourites, with group_id only that group."""
    def handler(q, p):
        body = copy.deepcopy(lookup(template, p))
        fav = STATE.get("favorite_goods", {}).get(kind, [])
        for group in (body.get("goods") or []):
            for item in group.get("items", []):
                item["is_favorite"] = item.get("goods_id") in fav
            if q.get("is_favorite") == "true":
                group["items"] = [i for i in group.get("items", []) if i["is_favorite"]]
        if q.get("group_id") and body.get("goods"):
            body["goods"] = [g for g in body["goods"] if str(g.get("group_id")) == q["group_id"]]
        return body
    return handler


def schedule_create(kind):
    def handler(body, hdr):
        item = dict(body, id=str(uuid.uuid4()))
        STATE.setdefault("schedules_" + kind, []).append(item)
        return {}
    return handler


def schedule_update(kind):
    def handler(body, hdr, p):
        find(STATE.get("schedules_" + kind, []), "id", p["schedule_id"]).update(body)
        return {}
    return handler


def schedule_delete(kind):
    def handler(body, hdr, p):
        items = STATE.get("schedules_" + kind, [])
        items.remove(find(items, "id", p["schedule_id"]))
        return {}
    return handler


def post_reservation(body, hdr, p):
    STATE.setdefault("reservations_registered", {})[str(p["reservation_event_id"])] = body
    return {}


def reservation_registered(q, p):
    """The posted wishes (ids) as the slots the app shows: each id is given the text of its choice."""
    body = copy.deepcopy(lookup("reservations/{reservation_event_id}/registered", p))
    posted = STATE.get("reservations_registered", {}).get(str(p["reservation_event_id"])) or {}
    choices = lookup("reservations/{reservation_event_id}/choices", p)
    text = lambda kind, i: next((c["text"] for c in choices["request_" + kind + "s"] if c["id"] == i), "")
    body["requests"] = [{"request_" + k: text(k, r[k + "_id"]) for k in ("date", "time", "count")}
                        for r in posted.get("requests", [])]
    return body


def post_lottery(body, hdr, p):
    """POST lotteries/{id}/lottery: draws the codes sent (all win or all lose, STATE["lottery_win"]);
    each drawn code keeps its result, which GET lotteries/{id}/status then answers."""
    codes = body.get("lottery_codes", [])
    entries = STATE.setdefault("lottery_entries", {}).setdefault(str(p["lottery_id"]), [])
    entries.extend(codes)
    win = STATE.get("lottery_win", True)
    drawn = STATE.setdefault("lottery_results", {}).setdefault(str(p["lottery_id"]), {})
    for c in codes:
        drawn[c.lower()] = "win" if win else "lose"
    return {"result": "win" if win else "lose", "message": "当選しました！" if win else "残念、はずれです。"}


def lottery_reset(body, hdr, p):
    STATE.setdefault("lottery_entries", {})[str(p["lottery_id"])] = []
    return {}


def lottery_status(q, p):
    """GET lotteries/{id}/status?code=a,b: each code's state, in the order sent: its draw result once
    drawn, "available" for a ticket of the lottery (STATE["lottery_tickets"][id]), else "unavailable"."""
    drawn = STATE.get("lottery_results", {}).get(str(p["lottery_id"]), {})
    tickets = [t.lower() for t in STATE.get("lottery_tickets", {}).get(str(p["lottery_id"]), [])]
    codes = [c for c in q.get("code", "").split(",") if c]
    return {"lottery_codes": [{"code": c, "result": drawn.get(c.lower())
                               or ("available" if c.lower() in tickets else "unavailable")} for c in codes]}


def lottery_result(q, p):
    """GET user/lotteries/result?lottery_id=: the drawn lottery's event (from the festivals' lotteries),
    the codes entered and the rest of STATE["get"]["user/lotteries/result"] (seats, notes...)."""
    lottery_id = q.get("lottery_id")
    body = copy.deepcopy(STATE.get("get", {}).get("user/lotteries/result", {}))
    for festival in STATE.get("get", {}).get("festivals/{festival_id}/lotteries", {}).values():
        for lottery in festival.get("lotteries", []):
            if str(lottery.get("lottery_id")) == str(lottery_id):
                for key in ("event_name", "meeting_start_at", "event_start_at", "event_end_at", "exchange_start_at",
                            "exchange_end_at", "event_at_name", "meeting_at_name"):
                    body.setdefault(key, lottery.get(key))
                body.setdefault("banner_url", lottery.get("icon_url"))
    body["lottery_id"] = int(lottery_id) if lottery_id else None
    body["lottery_member_codes"] = STATE.get("lottery_entries", {}).get(str(lottery_id), [])
    return body


def live(q, p):
    body = copy.deepcopy(lookup("lives/{live_id}", p))
    latest = int(q.get("latest_comment_id") or 0)
    comments = STATE.get("live_comments", {}).get(str(p["live_id"]), [])
    body["comments"] = [c for c in comments if c["id"] > latest]
    answer = STATE.get("live_answers", {}).get(str(p["live_id"]))
    if body.get("enquete") and answer:
        body["enquete"]["user_answer_id"] = answer
    return body


def post_comment(body, hdr, p):
    text = body.get("comment") or body.get("text") or ""
    if any(w in text for w in STATE.get("ng_words", [])):
        raise ApiError(403, 27001, "このコメントは投稿できません。")
    STATE.setdefault("live_comments", {}).setdefault(str(p["live_id"]), []).append(
        {"id": next_id("comment"), "comment": text})
    return {}


def post_enquete(body, hdr, p):
    STATE.setdefault("live_answers", {})[str(p["live_id"])] = next(iter(body.values()), None)
    return {}


def put_photo(body, hdr):
    """Type 1 is the initial layout, 2 the auto-saved one; any other type is a saved (custom) layout."""
    objects = body.get("objects") or {}
    layout = {"id": body.get("id") or next_id("layout"), "title": body.get("title"), "objects": {
        "characters": [{"id": str(c.get("id")), "kind": 0, "poses": [{"image": c.get("image"), "shadows": []}],
                        "pose_index": 0, "shadow_index": None, "scale": c.get("scale", 1.0),
                        "center_x": c.get("center_x", 0), "center_y": c.get("center_y", 0),
                        "z_order": c.get("z_order", 0)} for c in objects.get("characters", [])],
        "stamps": [{"id": str(t.get("id")), "image": t.get("image"), "scale": t.get("scale", 1.0),
                    "center_x": t.get("center_x", 0), "center_y": t.get("center_y", 0),
                    "z_order": t.get("z_order", 0)} for t in objects.get("stamps", [])]}}
    layouts = STATE.setdefault("photo_layouts", {"1": None, "2": None, "custom": []})
    if str(body.get("type")) in ("1", "2"):
        layouts[str(body.get("type"))] = layout
    else:
        layouts["custom"] = [l for l in layouts["custom"] if l["id"] != layout["id"]] + [layout]
    return {}


def photo(q, p):
    layouts = STATE.get("photo_layouts", {"1": None, "2": None, "custom": []})
    return {"default_collage": {"layout": layouts.get("1") or []}, "auto_save": {"layout": layouts.get("2") or []},
            "custom_collage": {"layouts": layouts.get("custom", [])}}


def set_debug_time(body, hdr):
    STATE["debug_time"] = body.get("debug_time") or next(iter(body.values()), "")
    return {}


def debug_time(q, p):
    return {"debug_time": STATE.get("debug_time", ""), "description": "stand-in clock"}


def lookup(template, params):
    """A GET body from STATE["get"]: the body itself, or for a template with parameters, the body
    under each parameter value in turn."""
    node = STATE.get("get", {}).get(template)
    if node is None:
        raise ApiError(404, 4040, "not found")
    for name in re.findall(r"{(\w+)}", template):
        node = node.get(str(params[name])) if isinstance(node, dict) else None
        if node is None:
            raise ApiError(404, 4040, "not found")
    return node


READ = {
    "albums": get_albums, "albums/{album_id}": get_album,
    "user/playlists": playlists, "user/playlists/{playlist_id}": playlist,
    "user/favorite/albums": lambda q, p: {"albums": album_list(lambda a: a["id"] in STATE.get("favorite_albums", []))},
    "user/favorite/tracks": lambda q, p: {"tracks": track_list(STATE.get("favorite_tracks", []))},
    "playlist/jackets": lambda q, p: {"jackets": STATE.get("playlist_jackets", [])},
    "user/settings/notifications": lambda q, p: STATE["notification_settings"],
    "broadcasting/stations": lambda q, p: {"stations": STATE.get("stations", [])},
    "user/settings/stations": station_setting,
    "archives/events/{event_id}": archive_detail("events", "event_id"),
    "archives/characters/{character_id}": archive_detail("characters", "character_id"),
    "archives/galleries/{gallery_id}": archive_detail("galleries", "gallery_id"),
    "archives/summons/{summon_id}": archive_detail("summons", "summon_id"),
    "archives/worlds/{world_id}": archive_detail("worlds", "world_id"),
    "festivals/{festival_id}/goods": goods_list("festivals", "festivals/{festival_id}/goods"),
    "realevents/{realevent_id}/goods": goods_list("realevents", "realevents/{realevent_id}/goods"),
    "reservations/{reservation_event_id}/registered": reservation_registered,
    "lotteries/{lottery_id}/status": lottery_status, "user/lotteries/result": lottery_result,
    "lives/{live_id}": live, "debug/usertime": debug_time,
    "photo": photo,
}

WRITE = {
    ("POST", "user"): post_user, ("PUT", "user"): put_user, ("DELETE", "user"): delete_user,
    ("POST", "token"): post_token,
    ("POST", "user/playlists"): create_playlist, ("PUT", "user/playlists/{playlist_id}"): update_playlist,
    ("DELETE", "user/playlists/{playlist_id}"): delete_playlist,
    ("PUT", "user/favorite/albums"): put_favorite_albums, ("PUT", "user/favorite/tracks"): put_favorite_tracks,
    ("PUT", "user/favorite/{category}"): put_favorite_archive,
    ("PUT", "user/favorite/festivals/goods"): put_goods_favorites("festivals"),
    ("PUT", "user/favorite/realevents/goods"): put_goods_favorites("realevents"),
    ("POST", "user/settings/notifications"): lambda b, h: {},
    ("PUT", "user/settings/notifications"): put_notifications,
    ("PUT", "user/settings/stations"): put_station,
    ("POST", "schedules/private"): schedule_create("private"),
    ("PUT", "schedules/private/{schedule_id}"): schedule_update("private"),
    ("DELETE", "schedules/private/{schedule_id}"): schedule_delete("private"),
    ("PUT", "schedules/share/{schedule_id}"): schedule_update("share"),
    ("DELETE", "schedules/share/{schedule_id}"): schedule_delete("share"),
    ("POST", "lotteries/{lottery_id}/lottery"): post_lottery,
    ("POST", "lotteries/{lottery_id}/codes/reset"): lottery_reset,
    ("POST", "lives/{live_id}/comment"): post_comment,
    ("POST", "lives/{live_id}/enquete/{enquete_id}"): post_enquete,
    ("PUT", "photo"): put_photo, ("POST", "debug/usertime"): set_debug_time,
}

# --- part: checkin ---
def event_location_check(q, p):
    """GET events/media/{event_id}/check?lat=&lng=: the event's area (STATE["event_areas"][id]: lat,
    lng, radius_m, reason) against the position sent; outside it, result false with the reason."""
    area = STATE.get("event_areas", {}).get(str(p["event_id"]))
    if area is None:
        raise ApiError(404, 4040, "not found")
    try:
        lat, lng = float(q["lat"]), float(q["lng"])
    except (KeyError, ValueError):
        raise ApiError(400, 4000, "lat and lng are required")
    rlat1, rlat2 = math.radians(area["lat"]), math.radians(lat)
    dlat, dlng = rlat2 - rlat1, math.radians(lng - area["lng"])
    h = math.sin(dlat / 2) ** 2 + math.cos(rlat1) * math.cos(rlat2) * math.sin(dlng / 2) ** 2
    distance_m = 2 * 6371000 * math.asin(math.sqrt(h))
    inside = distance_m <= area["radius_m"]
    return {"result": inside, "reason": None if inside else area.get("reason")}


def checkin_history(q, p):
    """GET events/checkins?group_by=event|media: the check-ins of that kind (STATE["checkins"])."""
    kind = q.get("group_by")
    return {"checkins": [c for c in STATE.get("checkins", []) if not kind or c.get("type") == kind]}


READ.update({"events/media/{event_id}/check": event_location_check, "events/checkins": checkin_history})
# --- end part: checkin ---

# --- part: archive ---
# List routes of the archive screens: GET archives/{characters|worlds|summons|events|galleries}
# ?index=<offset>&is_favorite=true|false&<refine key>=<a,b,...>. Items come from the data file
# (STATE["archives"][category], each with an optional "refines" map key -> value that the refine
# keys are matched against, and dropped from the answer); a page holds STATE["archive_page_size"]
# items from index, "is_next" tells whether more follow, and "is_favorite" reflects PUT
# user/favorite/{category}. GET archives/refines?category=<name> answers STATE["archive_refines"].

def archive_list(category, key):
    def handler(q, p):
        fav = STATE.get("favorite_archives", {}).get(category, [])
        items = []
        for item in STATE.get("archives", {}).get(category, []):
            if q.get("is_favorite") == "true" and str(item["id"]) not in fav:
                continue
            refines = item.get("refines", {})
            if any(str(refines.get(k)) not in v.split(",") for k, v in q.items()
                   if k not in ("index", "is_favorite") and v):
                continue
            out = {k: v for k, v in item.items() if k != "refines"}
            out["is_favorite"] = str(item["id"]) in fav
            items.append(out)
        start, size = int(q.get("index", 0)), int(STATE.get("archive_page_size", 20))
        return {key: items[start:start + size], "is_next": start + size < len(items)}
    return handler


READ.update({
    "archives/characters": archive_list("characters", "characters"),
    "archives/worlds": archive_list("worlds", "worlds"),
    "archives/summons": archive_list("summons", "summons"),
    "archives/events": archive_list("events", "events"),
    "archives/galleries": archive_list("galleries", "galleries"),
    "archives/refines": lambda q, p: {"refines": STATE.get("archive_refines", {}).get(q.get("category"), [])},
})
# --- end part: archive ---
NO_TOKEN = {("POST", "user"), ("POST", "token")}


# --- part: schedule -------------------------------------------------------------------------------
# The month calendar reads GET schedules?month=YYYYMM&group_by=week as [a map from "YYYY-week<N>"
# (Sunday-first weeks, week 1 holds Jan 1, as java.util.Calendar counts them in en_US) to lists per
# category name]; entries carry the ScheduleData keys. Official entries come from the data file
# ("schedules_official"), private and shared ones from what the app posted. Dates are written
# "yyyy-MM-ddTHH:mm:ss+0900", the form the app's own formatter writes and parses on a JVM.

def _sched_parse(text):
    return datetime.datetime.strptime(text[:19], "%Y-%m-%dT%H:%M:%S")


def _sched_week_key(day):
    jan1 = datetime.date(day.year, 1, 1)
    offset = (jan1.weekday() + 1) % 7
    return "%04d-week%d" % (day.year, (day.timetuple().tm_yday - 1 + offset) // 7 + 1)


def _sched_image(image_id):
    return next((dict(i) for i in STATE.get("schedule_images", []) if str(i.get("image_id")) == str(image_id)), None)


def _sched_users(ids):
    groups = lookup("users?group_by=guild,friend", {})
    pick = lambda key: [u for u in groups.get(key, []) if u.get("id") in (ids or [])]
    return {"friend_users": pick("friend_users"), "guild_users": pick("guild_users")}


def _sched_me():
    users = STATE.get("users", [])
    return next((u.get("game_user_id") for u in users if u.get("game_user_id")), "")


def _sched_entry(kind, s):
    if kind == "private":
        return {"id": s["id"], "category": "private", "title": s.get("title", ""), "description": s.get("description", ""),
                "start_at": s.get("start_at"), "end_at": s.get("end_at"), "is_allday": s.get("is_allday", False),
                "image": _sched_image(s.get("image_id")), "header_image": "", "quest_id": "", "is_editable": True,
                "created_game_user_id": "", "notification_before": s.get("notification_before", "none")}
    if kind == "share":
        quest = next((q for q in lookup("schedules/share/quest", {}).get("quest", []) if q.get("quest_id") == s.get("quest_id")), {})
        return {"id": s["id"], "category": "share", "title": quest.get("quest_name", ""), "description": "",
                "start_at": s.get("start_at"), "end_at": s.get("end_at"), "is_allday": s.get("is_allday", False),
                "header_image": quest.get("header_image", ""), "quest_id": s.get("quest_id", ""), "is_editable": True,
                "created_game_user_id": s.get("created_game_user_id", ""), "notification_before": "none",
                "share_users": _sched_users(s.get("share_user_ids"))}
    return dict(s)


def sched_month(q, p):
    month = q.get("month") or datetime.date.today().strftime("%Y%m")
    first = datetime.date(int(month[:4]), int(month[4:]), 1)
    last = (first.replace(day=28) + datetime.timedelta(days=4)).replace(day=1) - datetime.timedelta(days=1)
    weeks = {}
    for kind, items in (("official", STATE.get("schedules_official", [])), ("private", STATE.get("schedules_private", [])),
                        ("share", STATE.get("schedules_share", []))):
        for s in items:
            entry = _sched_entry(kind, s)
            start, end = _sched_parse(entry["start_at"]).date(), _sched_parse(entry["end_at"]).date()
            day = max(start, first - datetime.timedelta(days=6))
            while day <= min(end, last + datetime.timedelta(days=6)):
                key = _sched_week_key(day)
                bucket = weeks.setdefault(key, {}).setdefault(entry["category"], [])
                if entry not in bucket:
                    bucket.append(entry)
                day += datetime.timedelta(days=1)
    # The app reads an array whose first map holds, per week key, a list of per-category maps.
    return {"schedules": [{k: [v] for k, v in weeks.items()}], "public_holidays": STATE.get("public_holidays", [])}


def sched_private(q, p):
    entry = _sched_entry("private", find(STATE.get("schedules_private", []), "id", p["schedule_id"]))
    entry["image"] = entry["image"] or {"image_id": "", "image_name": "", "header_image": ""}
    return entry


def sched_share(q, p):
    return {"schedule": _sched_entry("share", find(STATE.get("schedules_share", []), "id", p["schedule_id"]))}


def sched_share_create(body, hdr):
    item = dict(body, id=str(uuid.uuid4()), created_game_user_id=_sched_me())
    STATE.setdefault("schedules_share", []).append(item)
    return {}


READ.update({"schedules": sched_month, "schedules/private/{schedule_id}": sched_private,
             "schedules/share/{schedule_id}": sched_share,
             "schedules/private/image": lambda q, p: {"image": STATE.get("schedule_images", [])}})
WRITE[("POST", "schedules/share")] = sched_share_create
# --- end part: schedule ---------------------------------------------------------------------------


def match(template, path):
    pattern = "^" + re.sub(r"{(\w+)}", r"(?P<\1>[^/]+)", template.split("?")[0]) + "$"
    m = re.match(pattern, path)
    return m.groupdict() if m else None


def route(method, path, table_keys):
    # The most literal template wins ("user/favorite/albums" before "user/favorite/{category}").
    best = None
    for key in table_keys:
        m, template = key if isinstance(key, tuple) else ("GET", key)
        if m != method:
            continue
        params = match(template, path)
        if params is not None and (best is None or len(params) < len(best[2])):
            best = (key, template, params)
    return best


def check_token(method, path, headers):
    if (method, path) in NO_TOKEN:
        return
    token = headers.get("Authorization")
    if not token and path == "meta":
        return
    if token not in TOKENS or TOKENS[token] < time.time():
        raise ApiError(401, 1008, "トークンの有効期限が切れています。")


def injected_fail(method, path):
    """The answer of the next injected error matching the call (as handle_api's), or None."""
    for fail in list(FAILS):
        if re.fullmatch(fail.get("path", ".*"), path) and fail.get("method", method) == method:
            fail["count"] = fail.get("count", 1) - 1
            if fail["count"] <= 0:
                FAILS.remove(fail)
            if fail.get("drop"):
                raise ConnectionAbortedError()
            if "body" in fail:
                return fail.get("status", 200), fail["body"].encode(), None, {}
            raise ApiError(fail["status"], fail.get("code", -1), fail.get("message", ""))


def handle_api(method, path, query, body, headers):
    """Returns (status, body dict or bytes, content type, extra headers)."""
    hdr = {}
    failed = injected_fail(method, path)
    if failed:
        return failed
    check_token(method, path, headers)
    audio = STATE.get("audio_prefix", "audio/")
    if method == "GET" and path.startswith(audio):
        ctype, data = asset_bytes(path)
        return 200, data, ctype, hdr
    if method == "GET":
        # The most literal template of either table wins ("schedules/share/quest" in the data
        # before "schedules/share/{schedule_id}" in READ).
        found = route(method, path, READ.keys())
        data = route(method, path, STATE.get("get", {}).keys())
        if data and (not found or len(data[2]) < len(found[2])):
            return 200, lookup(data[1], data[2]), None, hdr
        if found:
            return 200, READ[found[0]](query, found[2]), None, hdr
        raise ApiError(404, 4040, "not found")
    found = route(method, path, WRITE.keys())
    if not found:
        raise ApiError(404, 4040, "not found")
    fn = WRITE[found[0]]
    out = fn(body, hdr, found[2]) if found[2] else fn(body, hdr)
    return 200, out, None, hdr


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("api-stand-in: " + fmt % args + "\n")

    def send(self, status, payload, ctype=None, extra=None):
        data = payload if isinstance(payload, bytes) else json.dumps(payload, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", ctype or "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.send_header("X-Res-Ver", str(STATE.get("resource_version", "1")))
        self.send_header("x-server-date", datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S"))
        for k, v in (extra or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(data)

    def dispatch(self):
        url = urlsplit(self.path)
        query = {k: v[-1] for k, v in parse_qs(url.query).items()}
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length else b""
        try:
            body = json.loads(raw) if raw else {}
        except ValueError:
            body = {}
        with LOCK:
            REQUESTS.append({"method": self.command, "path": url.path, "query": query,
                             "headers": dict(self.headers.items()), "body": body})
            del REQUESTS[:-500]
            if url.path.startswith("/__admin/"):
                return self.admin(url.path[len("/__admin/"):], body)
            try:
                if not url.path.startswith("/v1/"):
                    # The media host: /media/<key> or /<key>, as the media base is set.
                    key = url.path[len("/media/"):] if url.path.startswith("/media/") else url.path[1:]
                    failed = injected_fail(self.command, key)
                    if failed:
                        return self.send(*failed)
                    ctype, data = media(key)
                    return self.send(200, data, ctype)
                status, out, ctype, hdr = handle_api(self.command, url.path[len("/v1/"):], query, body, self.headers)
                self.send(status, out, ctype, hdr)
            except ApiError as e:
                self.send(e.status, error_body(e.code, e.message))
            except ConnectionAbortedError:
                self.close_connection = True

    def admin(self, what, body):
        if what == "expire-tokens":
            for t in TOKENS:
                TOKENS[t] = 0
            return self.send(200, {})
        if what == "fail":
            FAILS.append(body)
            return self.send(200, {})
        if what == "state":
            return self.send(200, STATE)
        if what == "requests":
            return self.send(200, REQUESTS)
        return self.send(404, error_body(4040, "not found"))

    do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = dispatch


# --- part: reservation ---
def post_reservation_linked(body, hdr, p):
    """POST reservations/{id}: an account without a linked game account is refused (401, 28001)."""
    if not any(u.get("game_user_id") for u in STATE.get("users", [])):
        raise ApiError(401, 28001, "ゲームアカウントの連携が必要です。")
    return post_reservation(body, hdr, p)


WRITE[("POST", "reservations/{reservation_event_id}")] = post_reservation_linked
# --- end part: reservation ---


def main():
    ap = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    ap.add_argument("--port", type=int, default=8080, help="0 picks a free port")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--data", required=True, help="JSON file with the starting state")
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        STATE.update(json.load(f))
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    # The first line on stdout names the port, for callers that asked for a free one.
    print("api-stand-in listening on http://%s:%d/" % (args.host, server.server_address[1]), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
