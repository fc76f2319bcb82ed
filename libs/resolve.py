#!/usr/bin/env python3
"""Writes the flat, pinned library list of libs/pom.xml from libs/top.txt.

Reads the POMs of the libraries in top.txt (group:artifact:version[:test]) and of everything
they need (compile and runtime scope), takes the highest version asked for of each, as Gradle
would, and finds whether each is an AAR or a JAR. Prints <dependency> blocks for libs/pom.xml.
"""
import concurrent.futures, os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = 'https://repo1.maven.org/maven2/'
CACHE = os.path.expanduser('~/.cache/pomcache')
NS = re.compile(r'\{.*?\}')


def fetch(path):
    f = os.path.join(CACHE, path.replace('/', '_'))
    if os.path.exists(f):
        data = open(f, 'rb').read()
        return data or None
    try:
        data = urllib.request.urlopen(REPO + path, timeout=60).read()
    except Exception:
        data = b''
    os.makedirs(CACHE, exist_ok=True)
    open(f, 'wb').write(data)
    return data or None


def exists(path):
    f = os.path.join(CACHE, 'HEAD_' + path.replace('/', '_'))
    if os.path.exists(f):
        return open(f).read() == '1'
    try:
        req = urllib.request.Request(REPO + path, method='HEAD')
        ok = urllib.request.urlopen(req, timeout=60).status == 200
    except Exception:
        ok = False
    os.makedirs(CACHE, exist_ok=True)
    open(f, 'w').write('1' if ok else '0')
    return ok


def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ''))
        else:
            rank = {'alpha': 0, 'beta': 0, 'rc': 0}.get(re.sub(r'\d+', '', p.lower()), 1)
            out.append((rank, 0, p))
    return out


def strip(e):
    for x in e.iter():
        x.tag = NS.sub('', x.tag)
    return e


class Pom:
    cache = {}

    @classmethod
    def get(cls, g, a, v):
        k = (g, a, v)
        if k not in cls.cache:
            cls.cache[k] = Pom(g, a, v)
        return cls.cache[k]

    def __init__(self, g, a, v):
        self.g, self.a, self.v = g, a, v
        data = fetch(f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom")
        self.ok = data is not None
        self.props, self.managed, self.deps, self.packaging = {}, {}, [], 'jar'
        if not self.ok:
            return
        root = strip(ET.fromstring(data))
        parent = root.find('parent')
        if parent is not None:
            pg, pa, pv = (parent.findtext(t) for t in ('groupId', 'artifactId', 'version'))
            p = Pom.get(pg, pa, pv)
            self.props.update(p.props)
            self.managed.update(p.managed)
        self.props.update({'project.version': v, 'version': v, 'project.groupId': g,
                           'pom.version': v, 'project.parent.version': parent.findtext('version') if parent is not None else v})
        pr = root.find('properties')
        if pr is not None:
            for x in pr:
                self.props[x.tag] = (x.text or '').strip()
        self.packaging = self.sub(root.findtext('packaging') or 'jar')
        dm = root.find('dependencyManagement/dependencies')
        if dm is not None:
            for d in dm.findall('dependency'):
                dg, da, dv = (self.sub(d.findtext(t) or '') for t in ('groupId', 'artifactId', 'version'))
                if d.findtext('scope') == 'import' and d.findtext('type') == 'pom':
                    self.managed.update(Pom.get(dg, da, clean(dv)).managed)
                else:
                    self.managed[(dg, da)] = clean(dv)
        ds = root.find('dependencies')
        if ds is not None:
            for d in ds.findall('dependency'):
                dg, da = self.sub(d.findtext('groupId')), self.sub(d.findtext('artifactId'))
                dv = self.sub(d.findtext('version') or '') or self.managed.get((dg, da), '')
                scope = d.findtext('scope') or 'compile'
                opt = (d.findtext('optional') or 'false').strip() == 'true'
                if scope in ('compile', 'runtime') and not opt and dv:
                    self.deps.append((dg, da, clean(dv)))

    def sub(self, s):
        for _ in range(5):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s.strip()


def clean(v):
    v = v.strip()
    m = re.match(r'^\[([^,\]]+)\]$', v) or re.match(r'^[\[(]([^,]+),.*$', v)
    return m.group(1).strip() if m else v


def main():
    top, test = [], set()
    pins, drop = {}, set()
    for line in open(os.path.join(os.path.dirname(__file__), 'top.txt')):
        line = line.split('#')[0].strip()
        if not line:
            continue
        if line.startswith('pin '):
            g, a, v = line[4:].split(':')
            pins[(g, a)] = v
            continue
        if line.startswith('drop '):
            drop.add(line[5:].strip())
            continue
        parts = line.split(':')
        top.append((parts[0], parts[1], parts[2]))
        if len(parts) > 3 and parts[3] == 'test':
            test.add((parts[0], parts[1]))
    chosen, via = {}, {}
    queue = list(top)
    while queue:
        nxt = []
        with concurrent.futures.ThreadPoolExecutor(16) as ex:
            poms = list(ex.map(lambda t: Pom.get(*t), queue))
        for (g, a, v), pom in zip(queue, poms):
            if f'{g}:{a}' in drop or any(g == d or g.startswith(d + '.') for d in drop):
                continue
            v = pins.get((g, a), v)
            if (g, a) in chosen and vkey(chosen[(g, a)]) >= vkey(v):
                continue
            chosen[(g, a)] = v
            pom = Pom.get(g, a, v)
            if not pom.ok:
                print(f'<!-- no pom: {g}:{a}:{v} -->', file=sys.stderr)
                continue
            for d in pom.deps:
                via.setdefault(d[:2], (g, a))
                nxt.append(d)
        queue = nxt
    # test-only: everything reached only from test roots
    main_only = set()
    queue = [t[:2] for t in top if t[:2] not in test]
    while queue:
        k = queue.pop()
        if k in main_only or k not in chosen:
            continue
        main_only.add(k)
        queue += [d[:2] for d in Pom.get(k[0], k[1], chosen[k]).deps]

    def kind(k):
        g, a = k
        v = chosen[k]
        base = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"
        pk = Pom.get(g, a, v).packaging
        if pk == 'aar' and exists(base + '.aar'):
            return 'aar'
        if exists(base + '.jar'):
            return 'jar'
        if exists(base + '.aar'):
            return 'aar'
        return None
    # a multiplatform root whose -android or -jvm artifact is chosen adds nothing
    keys = sorted(k for k in chosen if (k[0], k[1] + '-android') not in chosen
                  and (k[0], k[1] + '-jvm') not in chosen and not (k[1].endswith('-common') and k[0].startswith('org.jetbrains')))
    with concurrent.futures.ThreadPoolExecutor(16) as ex:
        kinds = dict(zip(keys, ex.map(kind, keys)))
    for k in keys:
        t = kinds[k]
        if t is None:
            continue
        scope = '' if k in main_only else '\n      <scope>test</scope>'
        print(f"""    <dependency>
      <groupId>{k[0]}</groupId>
      <artifactId>{k[1]}</artifactId>
      <version>{chosen[k]}</version>
      <type>{t}</type>{scope}
    </dependency>""")


if __name__ == '__main__':
    main()
