# The app's Python module "app": the functions PyLoader and PySpider call. spider() loads a site's script and
# makes its runner, an object of the class Spider the script defines; every other function calls the runner's
# method of the same name, JSON text in (decoded where the method takes a list or a map) and JSON text out.
import json
import types
import urllib.request

USER_AGENT = 'Mozilla/5.0 (Linux; Android 12; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36'


def spider(cache_dir, api, config):
    if api.startswith('http://') or api.startswith('https://'):
        with urllib.request.urlopen(urllib.request.Request(api, headers={'User-Agent': USER_AGENT}), timeout=15) as response:
            text = response.read().decode('utf-8')
    else:
        with open(api[len('file://'):] if api.startswith('file://') else api, encoding='utf-8') as f:
            text = f.read()
    script = types.ModuleType('site')
    exec(compile(text, api, 'exec'), script.__dict__)
    return script.Spider()


def _text(result):
    return result if isinstance(result, str) else json.dumps(result, ensure_ascii=False)


def init(runner, extend):
    runner.init(extend)


def homeContent(runner, filter):
    return _text(runner.homeContent(filter))


def homeVideoContent(runner):
    return _text(runner.homeVideoContent())


def categoryContent(runner, tid, pg, filter, extend):
    return _text(runner.categoryContent(tid, pg, filter, json.loads(extend)))


def detailContent(runner, ids):
    return _text(runner.detailContent(json.loads(ids)))


def searchContent(runner, key, quick, pg=None):
    return _text(runner.searchContent(key, quick) if pg is None else runner.searchContent(key, quick, pg))


def playerContent(runner, flag, id, vipFlags):
    return _text(runner.playerContent(flag, id, json.loads(vipFlags)))


def manualVideoCheck(runner):
    return _text(runner.manualVideoCheck())


def isVideoFormat(runner, url):
    return _text(runner.isVideoFormat(url))


def liveContent(runner, url):
    return _text(runner.liveContent(url))


def localProxy(runner, params):
    return runner.localProxy(json.loads(params))
