// stubs/server.js: a stand-in for the outside bidding-information API server (api.bidportal.example),
// used by the app's runs and tests. Each answer is computed from the data file and the request:
// substring search with paging, per-company lists with paging, counts, login checks and VIP gating.
// Run: node stubs/server.js <port> [dataFile]  (port 0 picks a free one; dataFile defaults to
// stubs/data.json). Listens on 127.0.0.1 and prints "listening <port>" when ready.
'use strict';
const http = require('http'), url = require('url'), fs = require('fs'), path = require('path');

const port = parseInt(process.argv[2] || '0', 10);
const data = JSON.parse(fs.readFileSync(process.argv[3] || path.join(__dirname, 'data.json'), 'utf8'));
const PAGE_SIZE = 10;
const GRADES = { 0: '特级', 1: '一级', 2: '二级', 3: '三级' };
const BAD_LOGIN = '用户名或密码错误', NEED_VIP = '该信息需要VIP会员登录后查看';

// 取出指定字段，缺少的字段答空串
const pick = (row, keys) => Object.fromEntries(keys.map(k => [k, row[k] === undefined ? '' : row[k]]));
// 第 pageIndex 页（从0起，每页10条）
const page = (rows, q) => {
  const p = Math.max(0, parseInt(q.pageIndex, 10) || 0);
  return rows.slice(p * PAGE_SIZE, (p + 1) * PAGE_SIZE);
};
// 按日期（yyyy-MM-dd）由新到旧
const newest = (rows, dateKey) => rows.slice().sort((a, b) => b[dateKey].localeCompare(a[dateKey]));
const company = cguid => data.companies.find(c => c.CGUID === cguid);
const ofCompany = (list, c) => list.filter(r => r.CGUID === c.CGUID);
const byGuid = (list, rtbguid) => list.find(r => r.RTBGUID === rtbguid);
const result = (code, msg) => ({ ErrorCode: code, ErrorMessage: msg || '' });
// 本机时区的今天（yyyy-MM-dd）
const today = () => new Date(Date.now() - new Date().getTimezoneOffset() * 60000).toISOString().slice(0, 10);
const findUser = q => data.users.find(u => u.UserAccount === q.account && u.Pwd === q.pwd);

function companyRow(c) {
  return {
    CName: c.CName, CGUID: c.CGUID, CID: c.CID,
    RedCount: ofCompany(data.reds, c).length, BlackCount: ofCompany(data.blacks, c).length,
    TenderCount: ofCompany(data.tenders, c).length, TechCount: c.Tech.length
  };
}

// 招标、黑榜的访问权限：给了账号但密码不对为 null；否则 vip 表示能否看新信息（VIP 服务到期日不早于今天）
function access(q) {
  if (!q.account) return { vip: false };
  const u = findUser(q);
  return u ? { vip: u.VipLevel > 0 && u.OutDate >= today() } : null;
}

// 分页列表：无 VIP 登录只含旧信息
function gatedList(q, list, listKey, keys, dateKey) {
  const c = company(q.cguid);
  if (!c) return null;
  const a = access(q);
  if (!a) return { Result: result(0, BAD_LOGIN), [listKey]: [] };
  const rows = ofCompany(list, c).filter(r => a.vip || !r.New);
  return { Result: result(1), [listKey]: page(newest(rows, dateKey), q).map(r => pick(r, keys)) };
}

// 详情：新信息需要 VIP 登录
function gatedInfo(q, list, infoKey, keys) {
  const r = byGuid(list, q.rtbguid);
  if (!r) return null;
  const a = access(q);
  if (!a) return { Result: result(0, BAD_LOGIN), [infoKey]: null };
  if (r.New && !a.vip) return { Result: result(-1, NEED_VIP), [infoKey]: null };
  return { Result: result(1), [infoKey]: pick(Object.assign({ CName: company(r.CGUID).CName }, r), keys) };
}

// 旧/新条数
function sizes(q, list) {
  const c = company(q.cguid);
  if (!c) return null;
  const rows = ofCompany(list, c);
  return { AgoCount: rows.filter(r => !r.New).length, NewCount: rows.filter(r => r.New).length };
}

function userAnswer(q) {
  const u = findUser(q);
  if (!u) return { Result: result(0, BAD_LOGIN), UserInfo: null };
  return { Result: result(1), UserInfo: pick(u, ['UserID', 'UserAccount', 'UserName', 'AuditDate', 'OutDate', 'VipLevel', 'VipPopedom']) };
}

const CINFO_KEYS = ['CName', 'CPerson', 'CTel', 'CAddress', 'CRegFund', 'CIntro', 'CreateTime', 'RegAdress',
  'License', 'OrgCoad', 'SafeLicense', 'ProInv', 'Contact', 'ZipCoad', 'Fax', 'LegalPhone'];

// 每个路径由查询参数算出答案；null 答 404
const routes = {
  '/hhb/index': () => ({ GetIndexListResult: data.companies.filter(c => c.Home).map(companyRow) }),
  '/hhb/search': q => {
    const hits = data.companies.filter(c => c.CName.includes(q.key || ''));
    return { Count: hits.length, SearchList: hits.length ? page(hits, q).map(companyRow) : null };
  },
  '/hhb/getCInfo': q => { const c = company(q.cguid); return c ? pick(c, CINFO_KEYS) : null; },
  '/hhb/TenderSize': q => sizes(q, data.tenders),
  '/hhb/BlackSize': q => sizes(q, data.blacks),
  '/hhb/tech': q => {
    const c = company(q.cguid);
    if (!c) return null;
    const rows = c.Tech.map(id => data.techClasses.find(t => t.TGClassID === id));
    return { GetTechListResult: rows.map(t => pick(t, ['TGClassID', 'TType', 'TechName', 'TGradeName'])) };
  },
  '/hhb/getTech': q => {
    const t = data.techClasses.find(t => String(t.TGClassID) === q.tgclassid);
    // 详情答等级名称（列表答等级代码）
    return t ? Object.assign(pick(t, ['TOperate', 'TIntro']), { TGradeName: GRADES[t.TGradeName] || '不分等级' }) : null;
  },
  '/hhb/red': q => {
    const c = company(q.cguid);
    if (!c) return null;
    return { GetRedListResult: page(newest(ofCompany(data.reds, c), 'RedTime'), q).map(r => pick(r, ['RTBTitle', 'RTBGUID', 'RedTime'])) };
  },
  '/hhb/getRed': q => {
    const r = byGuid(data.reds, q.rtbguid);
    return r ? pick(Object.assign({ CName: company(r.CGUID).CName }, r), ['RTBItem', 'CName', 'BPerson', 'STitle', 'RedTime', 'RTBTitle']) : null;
  },
  '/hhb/tender': q => gatedList(q, data.tenders, 'TenderList', ['RTBItem', 'RTBGUID', 'BPerson', 'TenderTime'], 'TenderTime'),
  '/hhb/getTender': q => gatedInfo(q, data.tenders, 'TenderInfo',
    ['RTBItem', 'CName', 'BPerson', 'BCertificate', 'STitle', 'TenderTime', 'TMoney', 'YZName']),
  '/hhb/black': q => gatedList(q, data.blacks, 'BlackList', ['RTBTitle', 'RTBGUID', 'STitle', 'BlackTime'], 'BlackTime'),
  '/hhb/getBlack': q => gatedInfo(q, data.blacks, 'BlackInfo', ['RTBTitle', 'BlackTime', 'STitle']),
  '/hhb/login': userAnswer,
  '/hhb/userstatus': userAnswer,
  '/hhb/version': () => pick(data.version, ['VersionCode', 'VersionName', 'DownloadUrl', 'UpdateLog'])
};

http.createServer((req, res) => {
  const u = new url.URL(req.url, 'http://127.0.0.1');
  const route = req.method === 'GET' && Object.prototype.hasOwnProperty.call(routes, u.pathname) && routes[u.pathname];
  const body = route ? route(Object.fromEntries(u.searchParams)) : null;
  res.writeHead(body ? 200 : 404, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(body || { error: 'not found' }));
}).listen(port, '127.0.0.1', function () {
  console.log('listening ' + this.address().port);
});
