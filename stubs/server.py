#!/usr/bin/env python3
"""Stand-in for the servers the app talks to, which can't be had here (started by stubs/start).

- http on localhost:8080: the app's own content server, the static files of stubs/content.
- https on port 443, by host name, answered from stubs/catalogue.json:
  www.googleapis.com   YouTube Data API v3 /youtube/v3/playlistItems (playlistId), /youtube/v3/search (channelId); part is required
  gdata.youtube.com    /feeds/api/playlists/snippets and /feeds/api/channels (q, start-index, maxResults)
  api.dailymotion.com  /playlist/{id}/videos (limit)
Each answer has the shape the app's code reads; an unknown id or path gets an error answer."""
import json, os, re, ssl, sys, threading
from http.server import SimpleHTTPRequestHandler, BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "catalogue.json")) as f:
    CATALOGUE = json.load(f)


def by_id(kind, key):
    return {item["id"]: item for item in CATALOGUE[kind]}.get(key)


def matches(item, q):
    text = (item["title"] + " " + item["description"]).lower()
    return all(word in text for word in q.lower().split())


def thumbnail(video_id, size):
    return "https://i.ytimg.com/vi/%s/%s.jpg" % (video_id, size)


def video_items(videos, item):
    return {"pageInfo": {"totalResults": len(videos), "resultsPerPage": 50}, "items": [item(v) for v in videos[:50]]}


def playlist_item(v):
    return {"id": v["id"], "snippet": {"title": v["title"], "description": v["description"],
                                       "resourceId": {"kind": "youtube#video", "videoId": v["id"]}}}


def search_result(v):
    return {"id": {"kind": "youtube#video", "videoId": v["id"]},
            "snippet": {"title": v["title"], "description": v["description"]}}


def youtube(path, query):
    if "part" not in query:
        return 400, {"error": {"code": 400, "message": "Required parameter: part"}}
    if path == "/youtube/v3/playlistItems" and by_id("playlists", query.get("playlistId")):
        return 200, video_items([v for v in CATALOGUE["videos"] if query["playlistId"] in v.get("playlists", [])], playlist_item)
    if path == "/youtube/v3/search" and by_id("channels", query.get("channelId")):
        return 200, video_items([v for v in CATALOGUE["videos"] if v.get("channel") == query["channelId"]], search_result)
    return 404, {"error": {"code": 404, "message": "Not found: " + path}}


def playlist_entry(playlist):
    entry = {"yt$playlistId": {"$t": playlist["id"]}, "title": {"$t": playlist["title"]},
             "summary": {"$t": playlist["description"]}}
    first = [v["id"] for v in CATALOGUE["videos"] if playlist["id"] in v.get("playlists", [])][:1]
    if first:
        entry["media$group"] = {"media$thumbnail": [{"url": thumbnail(first[0], size)}
                                                    for size in ("default", "mqdefault", "hqdefault")]}
    return entry


def channel_entry(channel):
    return {"yt$channelId": {"$t": channel["id"]}, "title": {"$t": channel["title"]},
            "summary": {"$t": channel["description"]}, "media$thumbnail": [{"url": channel["thumbnail"]}]}


def gdata(path, query):
    kinds = {"/feeds/api/playlists/snippets": ("playlists", playlist_entry),
             "/feeds/api/channels": ("channels", channel_entry)}
    if path not in kinds or "q" not in query:
        return 400, {"error": {"code": 400, "message": "Invalid request: " + path}}
    kind, entry = kinds[path]
    found = [item for item in CATALOGUE[kind] if matches(item, query["q"])]
    start, count = int(query.get("start-index", 1)), int(query.get("maxResults", 25))
    return 200, {"feed": {"openSearch$totalResults": {"$t": len(found)}, "openSearch$startIndex": {"$t": start},
                          "entry": [entry(item) for item in found[start - 1:start - 1 + count]]}}


def dailymotion(path, query):
    match = re.fullmatch(r"/playlist/([^/]+)/videos", path)
    if not match or not by_id("dmPlaylists", match.group(1)):
        return 404, {"error": {"code": 404, "message": "This object does not exist: " + path, "type": "not_found"}}
    videos = [v for v in CATALOGUE["dmVideos"] if match.group(1) in v["playlists"]]
    limit = int(query.get("limit", 10))
    return 200, {"page": 1, "limit": limit, "total": len(videos), "has_more": len(videos) > limit,
                 "list": [{"id": v["id"], "title": v["title"], "channel": v["channel"]} for v in videos[:limit]]}


APIS = {"www.googleapis.com": youtube, "gdata.youtube.com": gdata, "api.dailymotion.com": dailymotion}


class ApiHandler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        api = APIS.get(self.headers.get("Host", "").split(":")[0])
        status, answer = api(url.path, query) if api else (404, {"error": "unknown host"})
        body = json.dumps(answer).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


class ContentHandler(SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=os.path.join(HERE, "content"), **kwargs)


def main(tls_dir):
    content = ThreadingHTTPServer(("127.0.0.1", 8080), ContentHandler)
    api = ThreadingHTTPServer(("127.0.0.1", 443), ApiHandler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(tls_dir, "cert.pem"), os.path.join(tls_dir, "key.pem"))
    api.socket = context.wrap_socket(api.socket, server_side=True)
    threading.Thread(target=content.serve_forever, daemon=True).start()
    api.serve_forever()


if __name__ == "__main__":
    main(sys.argv[1])
