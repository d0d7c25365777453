#!/usr/bin/env python3
"""Stand-in for the Google Drive v3 REST API and Google's OAuth token revoke endpoint (the real
servers can't be had here): a small working replacement on 127.0.0.1 that keeps what is uploaded.

Serves what Kargo Kolay calls: GET/POST /drive/v3/files (get by id, list with q=, create folder),
POST /upload/drive/v3/files?uploadType=resumable + PUT to the session Location, GET /drive/v3/about,
POST /revoke. Requests need "Authorization: Bearer <token>"; revoked tokens get 401. The account of
an about call is the one the sign-in stand-in wrote into its token ("ya29.ki.<base64url e-mail>.<random>").

usage: python3 drive_server.py --dir DIR [--port N]   (port 0 = any free port; prints "READY <port>")
Files are kept in DIR/files.json (metadata) and DIR/blobs/<id> (content).
"""
import argparse
import base64
import json
import os
import re
import sys
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

LOCK = threading.Lock()
STATE = {"dir": ".", "sessions": {}}


def load(name, default):
    path = os.path.join(STATE["dir"], name)
    if not os.path.exists(path):
        return default
    with open(path, encoding="utf-8") as f:
        return json.load(f)


def save(name, value):
    path = os.path.join(STATE["dir"], name)
    with open(path + ".tmp", "w", encoding="utf-8") as f:
        json.dump(value, f, ensure_ascii=False, indent=1)
    os.replace(path + ".tmp", path)


def account_of(token):
    parts = token.split(".")
    if len(parts) != 4 or parts[1] != "ki":
        return None
    try:
        email = base64.urlsafe_b64decode(parts[2] + "=" * (-len(parts[2]) % 4)).decode("utf-8")
    except Exception:
        return None
    return email or None


def matches(meta, q):
    """Drive query subset: clauses joined by 'and': name='x', mimeType='y', trashed=true|false, 'id' in parents."""
    for clause in re.split(r"\s+and\s+", q.strip()) if q.strip() else []:
        m = re.fullmatch(r"(name|mimeType)\s*(=|!=)\s*'((?:[^'\\]|\\.)*)'", clause.strip())
        if m:
            value = m.group(3).replace("\\'", "'")
            if (meta.get(m.group(1)) == value) != (m.group(2) == "="):
                return False
            continue
        m = re.fullmatch(r"trashed\s*=\s*(true|false)", clause.strip())
        if m:
            if meta.get("trashed", False) != (m.group(1) == "true"):
                return False
            continue
        m = re.fullmatch(r"'([^']*)'\s+in\s+parents", clause.strip())
        if m:
            if m.group(1) not in meta.get("parents", []):
                return False
            continue
        raise ValueError("unsupported query: " + clause)
    return True


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("drive: " + (fmt % args) + "\n")

    def send(self, code, body=None, headers=None):
        data = b"" if body is None else json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(data)))
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(data)

    def error(self, code, message):
        self.send(code, {"error": {"code": code, "message": message}})

    def body(self):
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n else b""

    def token(self):
        auth = self.headers.get("Authorization", "")
        if not auth.startswith("Bearer ") or not auth[7:].strip():
            return None
        tok = auth[7:].strip()
        with LOCK:
            if tok in load("revoked.json", []):
                return None
        return tok

    def route(self, method):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        path = url.path
        if path == "/revoke" and method == "POST":
            form = {k: v[0] for k, v in parse_qs(self.body().decode("utf-8")).items()}
            tok = form.get("token") or query.get("token")
            if not tok:
                return self.error(400, "invalid_token")
            with LOCK:
                revoked = load("revoked.json", [])
                if tok not in revoked:
                    revoked.append(tok)
                    save("revoked.json", revoked)
            return self.send(200, {})
        body = self.body()
        tok = self.token()
        if tok is None:
            return self.error(401, "Request had invalid authentication credentials.")
        if path == "/drive/v3/about" and method == "GET":
            email = account_of(tok)
            return self.send(200, {"user": {"emailAddress": email} if email else {}})
        if path == "/drive/v3/files" and method == "GET":
            with LOCK:
                files = load("files.json", {})
            try:
                found = [m for m in files.values() if matches(m, query.get("q", ""))]
            except ValueError as e:
                return self.error(400, str(e))
            return self.send(200, {"files": [{"id": m["id"], "name": m["name"]} for m in found]})
        if path == "/drive/v3/files" and method == "POST":
            meta = json.loads(body or b"{}")
            return self.send(200, self.create(meta, meta.get("mimeType", "application/octet-stream"), None))
        m = re.fullmatch(r"/drive/v3/files/([^/]+)", path)
        if m and method == "GET":
            with LOCK:
                meta = load("files.json", {}).get(m.group(1))
            if meta is None:
                return self.error(404, "File not found: " + m.group(1))
            if query.get("alt") == "media":
                with open(os.path.join(STATE["dir"], "blobs", meta["id"]), "rb") as f:
                    data = f.read()
                self.send_response(200)
                self.send_header("Content-Type", meta["mimeType"])
                self.send_header("Content-Length", str(len(data)))
                self.end_headers()
                return self.wfile.write(data)
            return self.send(200, meta)
        if path == "/upload/drive/v3/files" and method == "POST" and query.get("uploadType") == "resumable":
            meta = json.loads(body or b"{}")
            sid = uuid.uuid4().hex
            with LOCK:
                STATE["sessions"][sid] = (meta, self.headers.get("X-Upload-Content-Type", "application/octet-stream"))
            host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1]
            return self.send(200, None, {"Location": "http://%s/upload/drive/v3/files?uploadType=resumable&upload_id=%s" % (host, sid)})
        if path == "/upload/drive/v3/files" and method == "PUT":
            with LOCK:
                session = STATE["sessions"].pop(query.get("upload_id", ""), None)
            if session is None:
                return self.error(404, "No such upload session")
            meta, mime = session
            return self.send(200, self.create(meta, mime, body))
        return self.error(404, "Not found: %s %s" % (method, path))

    def create(self, meta, mime, content):
        with LOCK:
            files = load("files.json", {})
            for parent in meta.get("parents", []):
                if parent not in files:
                    raise KeyError(parent)
            fid = uuid.uuid4().hex[:28]
            entry = {"id": fid, "name": meta.get("name", "Untitled"), "mimeType": mime,
                     "parents": meta.get("parents", []), "trashed": False}
            if content is not None:
                os.makedirs(os.path.join(STATE["dir"], "blobs"), exist_ok=True)
                with open(os.path.join(STATE["dir"], "blobs", fid), "wb") as f:
                    f.write(content)
                entry["size"] = str(len(content))
            files[fid] = entry
            save("files.json", files)
        return {"id": fid, "name": entry["name"], "mimeType": mime}

    def handle_method(self, method):
        try:
            self.route(method)
        except KeyError as e:
            self.error(404, "File not found: %s" % e)
        except (ValueError, json.JSONDecodeError) as e:
            self.error(400, str(e))

    def do_GET(self):
        self.handle_method("GET")

    def do_POST(self):
        self.handle_method("POST")

    def do_PUT(self):
        self.handle_method("PUT")


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--dir", required=True)
    ap.add_argument("--port", type=int, default=0)
    args = ap.parse_args()
    os.makedirs(args.dir, exist_ok=True)
    STATE["dir"] = args.dir
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("READY %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
