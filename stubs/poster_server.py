#!/usr/bin/env python3
"""Stand-in for the poster check-in server (app/poster/PosterCheckInApi.kt), Python 3 stdlib only.

POST /  (multipart/form-data, one file part "q"): the poster picture, a PNG that carries the
check-in in its private "gbFp" chunk as JSON (GameID, AppID, PosterID, EventID, x, y, w, h, lat,
lng, recordedAt; see PosterLocatedChunk / PosterPrivateChunk). The server answers as the app reads
it: 200 {"place": ...} for a new check-in; 400 (not a known poster), 403 (no credentials), 409
(already checked in) with {"reason": ...}. Check-ins are kept in memory.

    python3 stubs/poster_server.py --port 8766 --data stubs/poster-data.json

The app reaches it with -Dskycompass.poster.url=http://127.0.0.1:8766/ .
    GET /__admin/checkins   the check-ins received, as JSON
"""
import argparse, json, re, struct, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

LOCK = threading.Lock()
DATA = {}
CHECKINS = []


def png_chunk(png, kind=b"gbFp"):
    """The data of the first chunk of that type, or None."""
    if png[:8] != b"\x89PNG\r\n\x1a\n":
        return None
    pos = 8
    while pos + 8 <= len(png):
        length, = struct.unpack(">I", png[pos:pos + 4])
        if png[pos + 4:pos + 8] == kind:
            return png[pos + 8:pos + 8 + length]
        pos += 12 + length
    return None


def file_part(body, content_type):
    boundary = re.search(r"boundary=([^;]+)", content_type or "")
    if not boundary:
        return None
    for part in body.split(b"--" + boundary.group(1).strip('"').encode()):
        head, _, data = part.partition(b"\r\n\r\n")
        if b'name="q"' in head:
            return data[:-2] if data.endswith(b"\r\n") else data
    return None


def check_in(headers, body):
    if not (headers.get("Authorization") or "").startswith("Basic "):
        return 403, {"reason": "認証に失敗しました。"}
    chunk = png_chunk(file_part(body, headers.get("Content-Type")) or b"")
    try:
        info = json.loads(chunk.decode()) if chunk else None
    except ValueError:
        info = None
    info = info or {}
    if "PosterID" in info:
        # PosterLocatedChunk (poster camera): the poster and the event it belongs to.
        poster = DATA.get("posters", {}).get(str(info.get("PosterID")))
        known = poster is not None and str(poster.get("event_id")) == str(info.get("EventID"))
    else:
        # PosterPrivateChunk (collaboration camera): its one id, "EventID" as text, is what the app
        # gives PosterPrivateChunk.create: the poster id.
        poster = DATA.get("posters", {}).get(str(info.get("EventID")))
        known = poster is not None
    if not known:
        return 400, {"reason": "ポスターを認識できませんでした。"}
    key = (info.get("GameID"), info.get("EventID"))
    with LOCK:
        if any((c.get("GameID"), c.get("EventID")) == key for c in CHECKINS):
            return 409, {"reason": "すでにチェックイン済みです。"}
        CHECKINS.append(info)
    return 200, {"place": poster.get("place"), "reason": None}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("poster-stand-in: " + fmt % args + "\n")

    def send(self, status, payload):
        data = json.dumps(payload, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path == "/__admin/checkins":
            with LOCK:
                return self.send(200, CHECKINS)
        self.send(404, {"reason": "not found"})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        self.send(*check_in(self.headers, body))


def main():
    ap = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    ap.add_argument("--port", type=int, default=8766, help="0 picks a free port")
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--data", required=True, help="JSON file with the known posters")
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print("poster-stand-in listening on http://%s:%d/" % (args.host, server.server_address[1]), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
