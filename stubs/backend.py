#!/usr/bin/env python3
"""Stand-in for the app's backend at http://backend.example/alfaads/ (its server can't be had).

Usage: python3 stubs/backend.py DATA_FILE PORT

Serves on 127.0.0.1:PORT, directly or as the HTTP proxy that the JVM's http.proxyHost/http.proxyPort
name, so the app's URLs stay as written. Videos, images, offers, users with their wallets,
transactions and redeem requests come from DATA_FILE; each change (a like, a transaction, a wallet
update) is written back to it. Lists are paged by `page` and wrapped in ALL_IN_ONE_VIDEO, as the
app parses them; a request it can't serve gets a 400 with a `msg`.
"""
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE_SIZE = 4
lock = threading.Lock()


class Refused(Exception):
    pass


def page(items, query):
    number = int(query.get('page', '1'))
    chunk = items[(number - 1) * PAGE_SIZE:number * PAGE_SIZE]
    if number < 1 or not chunk:
        raise Refused('No more items on page %d' % number)
    return {'totalvideo': len(items), 'ALL_IN_ONE_VIDEO': chunk}


def user(data, query):
    if query.get('user_id') not in data['users']:
        raise Refused('Unknown user %s' % query.get('user_id'))
    return data['users'][query['user_id']]


def find_video(data, query):
    for video in data['videos']:
        if video['vid'] == query.get('video_id'):
            return video
    raise Refused('Unknown video %s' % query.get('video_id'))


def answer(data, name, query):
    """Returns (JSON answer, whether the data changed)."""
    if name == 'get_all_videos':
        return page(data['videos'], query), False
    if name == 'get_cat_news':
        return page([v for v in data['videos'] if str(v['cat_id']) == query.get('cat_id')], query), False
    if name == 'get_all_image':
        return page(data['images'], query), False
    if name == 'get_offerwall':
        return {'ALL_IN_ONE_VIDEO': data['offers']}, False
    if name == 'get_user_redeem':
        return {'ALL_IN_ONE_VIDEO': user(data, query)['redeem']}, False
    if name == 'video_like_count':
        video = find_video(data, query)
        video['likes'] += 1
        return {'ALL_IN_ONE_VIDEO': [{'likes': str(video['likes']), 'status': '1',
                                      'message': 'You liked %s' % video['video_title']}]}, True
    if name == 'post_user_transaction_add':
        entry = {key: query.get(key) for key in ('type', 'date', 'money')}
        user(data, query)['transactions'].append(entry)
        return {'ALL_IN_ONE_VIDEO': [{'msg': 'Transaction added', 'success': '1'}]}, True
    if name == 'post_user_wallet_update':
        account = user(data, query)
        account['wallet'] = round(account['wallet'] + float(query.get('wallet', '0')), 2)
        return {'ALL_IN_ONE_VIDEO': [{'msg': 'Wallet is now %.2f' % account['wallet'], 'success': '1'}]}, True
    raise Refused('Unknown request %s' % name)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.serve(b'')

    def do_POST(self):
        self.serve(self.rfile.read(int(self.headers.get('Content-Length', 0))))

    def serve(self, body):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query + '&' + body.decode('utf-8')).items()}
        prefix = '/alfaads/api/'
        status, reply = 200, None
        with lock:
            try:
                if not url.path.startswith(prefix):
                    raise Refused('Not found: %s' % url.path)
                reply, changed = answer(self.server.data, url.path[len(prefix):], query)
                if changed:
                    with open(self.server.data_file, 'w') as f:
                        json.dump(self.server.data, f, indent=1)
            except (Refused, ValueError) as e:
                status, reply = 400, {'msg': str(e)}
        out = json.dumps(reply).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(out)))
        self.end_headers()
        self.wfile.write(out)


def main():
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[2])), Handler)
    server.data_file = sys.argv[1]
    with open(server.data_file) as f:
        server.data = json.load(f)
    print('backend stand-in on 127.0.0.1:%s' % sys.argv[2], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
