#!/usr/bin/env python3
"""Stand-in for the YouTube Data API v3 (playlistItems, search) and the search
suggestion service (/complete/search), for local runs where the real services
can't be reached. Data comes from youtube_data.json next to this file.

Usage: python3 stubs/youtube_stub_server.py [port]   (default 8089, binds 127.0.0.1)
"""
import json, os, struct, sys, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "youtube_data.json"), encoding="utf-8") as f:
    PLAYLISTS = json.load(f)["playlists"]

KEY_MSG = "The request is missing a valid API key."
NOT_FOUND_MSG = "The playlist identified with the request's <code>playlistId</code> parameter cannot be found."


def all_videos():
    seen = {}
    for items in PLAYLISTS.values():
        for v in items:
            seen.setdefault(v["videoId"], v)
    return list(seen.values())


def png(video_id, w=120, h=90):
    r, g, b = zlib.crc32(video_id.encode()).to_bytes(4, "big")[:3]
    raw = (b"\x00" + bytes((r, g, b)) * w) * h
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, code, body, ctype="application/json; charset=UTF-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def thumbs(self, vid):
        return {"medium": {"url": "http://%s/thumbs/%s.png" % (self.headers.get("Host", "127.0.0.1"), vid),
                           "width": 320, "height": 180}}

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        path = url.path

        if path in ("/youtube/v3/playlistItems", "/youtube/v3/search"):
            if not q.get("key"):
                return self.send(403, {"error": {"code": 403, "message": KEY_MSG, "errors": [
                    {"message": KEY_MSG, "domain": "global", "reason": "forbidden"}], "status": "PERMISSION_DENIED"}})
            try:
                n = max(0, min(50, int(q.get("maxResults", "5"))))
            except ValueError:
                n = 5
            if path.endswith("playlistItems"):
                pid = q.get("playlistId", "")
                if pid not in PLAYLISTS:
                    return self.send(404, {"error": {"code": 404, "message": NOT_FOUND_MSG, "errors": [
                        {"domain": "youtube.playlistItem", "reason": "playlistNotFound", "message": NOT_FOUND_MSG}]}})
                items = []
                for i, v in enumerate(PLAYLISTS[pid][:n]):
                    snippet = {"title": v["title"], "thumbnails": self.thumbs(v["videoId"]), "playlistId": pid,
                               "position": i, "resourceId": {"kind": "youtube#video", "videoId": v["videoId"]}}
                    items.append({"snippet": snippet} if q.get("fields") == "items(snippet)"
                                 else {"kind": "youtube#playlistItem", "id": "%s.%d" % (pid, i), "snippet": snippet})
                return self.send(200, {"items": items})
            words = q.get("q", "").lower().split()
            hits = [v for v in all_videos() if all(w in v["title"].lower() for w in words)][:n]
            return self.send(200, {"items": [{"id": {"kind": "youtube#video", "videoId": v["videoId"]},
                                              "snippet": {"title": v["title"], "thumbnails": self.thumbs(v["videoId"])}}
                                             for v in hits]})

        if path == "/complete/search":
            text = q.get("q", "")
            titles = []
            for v in all_videos():
                if v["title"].lower().startswith(text.lower()) and v["title"] not in titles:
                    titles.append(v["title"])
            return self.send(200, [text, titles[:10]])

        if path.startswith("/thumbs/") and path.endswith(".png"):
            return self.send(200, png(path[len("/thumbs/"):-len(".png")]), "image/png")

        self.send(404, {"error": {"code": 404, "message": "Not Found"}})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    print("YouTube stub listening on http://127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
