VODS = [{'vod_id': 'p1', 'vod_name': '江河', 'type_id': 'a'},
        {'vod_id': 'p2', 'vod_name': '湖海', 'type_id': 'b'},
        {'vod_id': 'p3', 'vod_name': '江月', 'type_id': 'a'}]

class Spider:
    def init(self, extend):
        pass
    def homeContent(self, filter):
        return {'class': [{'type_id': 'a', 'type_name': '江'}, {'type_id': 'b', 'type_name': '湖'}], 'list': VODS[:2]}
    def categoryContent(self, tid, pg, filter, extend):
        return {'page': int(pg), 'pagecount': 1, 'list': [v for v in VODS if v['type_id'] == tid]}
    def detailContent(self, ids):
        v = [v for v in VODS if v['vod_id'] == ids[0]][0]
        return {'list': [dict(v, vod_play_from='线路', vod_play_url='第1集$' + v['vod_id'] + '-1')]}
    def searchContent(self, key, quick, pg='1'):
        return {'list': [v for v in VODS if key in v['vod_name']]}
    def playerContent(self, flag, id, vipFlags):
        return {'parse': 0, 'url': '{{base}}/media/' + id + '.mp4'}
