#!/usr/bin/env python3
# Stand-in for the licence server (license.example / licence-server.example, not served): it ALWAYS REFUSES.
# Every POST under /api/mobil gets HTTP 403 with the error reply the app parses ({"error": code}):
# /activate -> "invalid_key", /check and anything else -> "refused". It never sends a signed payload,
# so no licence or trial state can come from it. Point the app at it with the system property
# kargokolay.license.url=http://127.0.0.1:<port>/api/mobil .
# Usage: python3 stubs/license_server.py [port]   (port 0 = any free port; the first line printed is "PORT <n>")
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


class Refuse(BaseHTTPRequestHandler):
    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.rfile.read(length)
        code = "invalid_key" if self.path.rstrip("/").endswith("/activate") else "refused"
        self.reply(403, {"error": code})

    def do_GET(self):
        self.reply(404, {"error": "not_found"})

    def reply(self, status, obj):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("license-stand-in: " + (fmt % args) + "\n")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    server = ThreadingHTTPServer(("127.0.0.1", port), Refuse)
    print("PORT %d" % server.server_address[1], flush=True)
    server.serve_forever()
