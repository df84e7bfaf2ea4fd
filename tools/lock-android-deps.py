#!/usr/bin/env python3
"""Flatten the AAR part of an Android dependency graph into a Maven "lock" POM.

Why: AndroidX/Material/Glide POMs often declare AAR dependencies WITHOUT <type>aar</type>
(Maven then looks for a .jar that does not exist) and pin siblings with hard ranges
like [2.6.1,2.6.1] (Maven then reports unresolvable version conflicts).  Gradle copes
(it reads packaging + uses "highest version wins"); Maven does not.  This script walks
the POMs itself, Gradle-style, and writes android-deps.pom.xml: every AAR listed
explicitly with <type>aar</type> and a *:* exclusion, every jar that an AAR needs listed
as a normal dependency (Maven resolves the jar's own sub-tree).  The project POM uses
the generated file as its <parent> (relativePath), so the project POM stays readable.

Input  (android-deps.txt, one entry per line, '#' comments):
    G:A:V            a top-level dependency (AAR or jar)
    force G:A:V      use exactly this version wherever G:A appears
    drop G:A         leave G:A out of the graph (and of its dependants' edges)
Output: android-deps.pom.xml (next to the input unless -o is given)

Uses only `mvn` (batch-downloads POMs with `dependency:resolve` on a temp POM).
Run again after editing android-deps.txt; commit both files.
"""
import argparse, collections, os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

NS = {'m': 'http://maven.apache.org/POM/4.0.0'}


def vkey(v):
    """Maven-like ordering: 1.1.0-beta02 < 1.1.0-rc01 < 1.1.0 < 1.1.1 (unknown qualifiers sort after release)."""
    m = re.match(r'^([0-9][0-9.]*)(.*)$', v)
    nums = [int(x) for x in m.group(1).split('.') if x] if m else []
    while nums and nums[-1] == 0:
        nums.pop()
    rest = (m.group(2) if m else v).lower().lstrip('-.')
    rank, qn = 0, 0
    if rest:
        q = re.match(r'([a-z]*)[-.]?(\d*)', rest)
        rank = {'alpha': -5, 'a': -5, 'beta': -4, 'b': -4, 'milestone': -3, 'm': -3, 'rc': -2, 'cr': -2,
                'snapshot': -1, 'ga': 0, 'final': 0, 'release': 0}.get(q.group(1), 1)
        qn = int(q.group(2) or 0)
    return (nums, rank, qn)


def plain_version(v):
    v = (v or '').strip()
    if not v:
        return ''
    if v[0] in '[(':
        parts = [p.strip() for p in v.strip('[]()').split(',')]
        return parts[0] or (parts[1] if len(parts) > 1 else '')
    return v


class Repo:
    def __init__(self, mvn_args):
        self.mvn_args = mvn_args
        out = subprocess.run(
            ['mvn', '-B', '-q', '-Dstyle.color=never', *mvn_args, 'help:evaluate',
             '-Dexpression=settings.localRepository', '-DforceStdout'],
            capture_output=True, text=True, check=True, cwd=tempfile.gettempdir()).stdout
        self.path = re.sub(r'\x1b\[[0-9;]*m', '', out).strip().splitlines()[-1]
        self.cache = {}
        self.unavailable = set()

    def pom_path(self, g, a, v):
        return os.path.join(self.path, *g.split('.'), a, v, f'{a}-{v}.pom')

    def pom(self, g, a, v):
        key = (g, a, v)
        if key not in self.cache:
            p = self.pom_path(g, a, v)
            self.cache[key] = ET.parse(p).getroot() if os.path.exists(p) else None
        return self.cache[key]

    def fetch(self, gavs):
        gavs = sorted(set(gavs) - self.unavailable)
        if not gavs:
            return
        with tempfile.TemporaryDirectory() as d:
            deps = ''.join(
                f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                f'<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                f'</exclusion></exclusions></dependency>' for g, a, v in gavs)
            with open(os.path.join(d, 'pom.xml'), 'w') as f:
                f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                        '<groupId>tmp</groupId><artifactId>fetch-poms</artifactId><version>1</version>'
                        f'<packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
            r = subprocess.run(['mvn', '-B', '-q', *self.mvn_args, '-f', os.path.join(d, 'pom.xml'),
                                'dependency:resolve'], capture_output=True, text=True)
        for g, a, v in gavs:
            self.cache.pop((g, a, v), None)
            if self.pom(g, a, v) is None:
                self.unavailable.add((g, a, v))
                print(f'  !! not served: {g}:{a}:{v}', file=sys.stderr)

    def packaging(self, g, a, v):
        p = self.pom(g, a, v)
        if p is None:
            return None
        e = p.find('m:packaging', NS)
        return e.text.strip() if e is not None else 'jar'

    def constraints(self, g, a, v):
        """Gradle-published POMs put group-alignment constraints in dependencyManagement."""
        out = []
        for d in self.pom(g, a, v).findall('m:dependencyManagement/m:dependencies/m:dependency', NS):
            if d.findtext('m:scope', '', NS).strip() == 'import':
                continue
            dv = plain_version(d.findtext('m:version', '', NS))
            if dv and '${' not in dv:
                out.append((d.findtext('m:groupId', '', NS).strip(), d.findtext('m:artifactId', '', NS).strip(), dv))
        return out

    def deps(self, g, a, v):
        """Direct compile/runtime, non-optional dependencies: list of (g, a, version, type)."""
        p = self.pom(g, a, v)
        out = []
        managed = {}
        for d in p.findall('m:dependencyManagement/m:dependencies/m:dependency', NS):
            managed[(d.findtext('m:groupId', '', NS), d.findtext('m:artifactId', '', NS))] = \
                d.findtext('m:version', '', NS)
        for d in p.findall('m:dependencies/m:dependency', NS):
            dg, da = d.findtext('m:groupId', '', NS).strip(), d.findtext('m:artifactId', '', NS).strip()
            scope = d.findtext('m:scope', 'compile', NS).strip()
            if scope not in ('compile', 'runtime') or d.findtext('m:optional', 'false', NS).strip() == 'true':
                continue
            dv = plain_version(d.findtext('m:version', '', NS) or managed.get((dg, da), ''))
            if '${' in dg + da + dv:
                dv = dv.replace('${project.version}', v).replace('${pom.version}', v)
                dg = dg.replace('${project.groupId}', g)
            out.append((dg, da, dv, d.findtext('m:type', 'jar', NS).strip()))
        return out


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('input', nargs='?', default='android-deps.txt')
    ap.add_argument('-o', '--output')
    ap.add_argument('--mvn-arg', action='append', default=[], help='extra mvn argument, e.g. -Dmaven.repo.local=...')
    ns = ap.parse_args()
    out_path = ns.output or os.path.join(os.path.dirname(os.path.abspath(ns.input)), 'android-deps.pom.xml')

    roots, forced, dropped = [], {}, set()
    for line in open(ns.input):
        line = line.split('#', 1)[0].strip()
        if not line:
            continue
        words = line.split()
        if words[0] == 'force':
            g, a, v = words[1].split(':'); forced[(g, a)] = v
        elif words[0] == 'drop':
            g, a = words[1].split(':')[:2]; dropped.add((g, a))
        else:
            g, a, v = words[0].split(':'); roots.append((g, a, v))

    repo = Repo(ns.mvn_arg)
    requested = collections.defaultdict(set)
    for g, a, v in roots:
        requested[(g, a)].add(v)
    for rnd in range(50):
        sel = {ga: forced.get(ga) or max(vs, key=vkey) for ga, vs in requested.items()}
        new_req = collections.defaultdict(set)
        for g, a, v in roots:
            new_req[(g, a)].add(v)
        kind, missing, seen = {}, [], set()
        constraints = collections.defaultdict(set)
        queue = [(g, a) for g, a, _ in roots]
        while queue:
            ga = queue.pop()
            if ga in seen or ga in dropped:
                continue
            seen.add(ga)
            v = sel.get(ga) or forced.get(ga) or max(new_req[ga], key=vkey)
            pk = repo.packaging(*ga, v)
            if pk is None:
                missing.append((*ga, v)); continue
            kind[ga] = (v, pk)
            # walk jars too (Gradle-style highest version wins across the whole graph); jars stay
            # plain Maven dependencies, so anything left unresolved here (parent-managed versions)
            # is still resolved by Maven itself
            for cg, ca, cv in repo.constraints(*ga, v):
                constraints[(cg, ca)].add(cv)
            for dg, da, dv, _ in repo.deps(*ga, v):
                if (dg, da) in dropped or not dv:
                    if not dv and (dg, da) not in dropped:
                        print(f'  ?? no version for {dg}:{da} (in {ga[0]}:{ga[1]}:{v})', file=sys.stderr)
                    continue
                new_req[(dg, da)].add(dv)
                queue.append((dg, da))
        for ga, vs in constraints.items():
            if ga in seen and ga not in dropped:
                new_req[ga] |= vs
        missing = [m for m in missing if m not in repo.unavailable]
        if missing:
            print(f'round {rnd}: fetching {len(missing)} POMs', file=sys.stderr)
            repo.fetch(missing)
            requested = new_req
            continue
        if new_req == requested or all(
                (forced.get(ga) or max(new_req[ga], key=vkey)) == sel.get(ga) for ga in new_req):
            break
        requested = new_req
    bad = [f'{g}:{a}:{v}' for (g, a, v) in repo.unavailable
           if (g, a) in kind or (g, a) in requested]
    aars = sorted((ga, v) for ga, (v, pk) in kind.items() if pk == 'aar')
    jars = sorted((ga, v) for ga, (v, pk) in kind.items() if pk != 'aar')

    def dep(ga, v, aar):
        x = (f'      <dependency><groupId>{ga[0]}</groupId><artifactId>{ga[1]}</artifactId>'
             f'<version>{v}</version>')
        if kind[ga][1] == 'pom':
            x += '<type>pom</type>'
        if aar:
            x += '<type>aar</type>'
        if aar or any(kind.get((dg, da), (0, ''))[1] == 'aar' for dg, da, _, _ in repo.deps(*ga, v)):
            # an AAR under a jar is declared without <type>aar</type>: the walk above has it already
            x += ('<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                  '</exclusion></exclusions>')
        return x + '</dependency>'

    with open(out_path, 'w') as f:
        f.write('<?xml version="1.0" encoding="UTF-8"?>\n'
                '<!-- GENERATED by tools/lock-android-deps.py from android-deps.txt: do not edit. -->\n'
                '<project xmlns="http://maven.apache.org/POM/4.0.0">\n'
                '  <modelVersion>4.0.0</modelVersion>\n'
                '  <groupId>local.android</groupId>\n  <artifactId>android-deps</artifactId>\n'
                '  <version>1</version>\n  <packaging>pom</packaging>\n  <dependencies>\n'
                f'    <!-- {len(aars)} AARs (flattened, Gradle-style highest version wins) -->\n')
        f.write('\n'.join(dep(ga, v, True) for ga, v in aars) + '\n')
        f.write(f'    <!-- {len(jars)} jars needed by those AARs (Maven resolves their own deps) -->\n')
        f.write('\n'.join(dep(ga, v, False) for ga, v in jars) + '\n')
        f.write('  </dependencies>\n</project>\n')
    print(f'wrote {out_path}: {len(aars)} AARs, {len(jars)} jars', file=sys.stderr)
    for ga, (v, pk) in sorted(kind.items()):
        vs = sorted(new_req.get(ga, ()), key=vkey)
        note = f'  (requested {", ".join(vs)})' if len(vs) > 1 or (vs and vs[0] != v) else ''
        print(f'  {pk:6} {ga[0]}:{ga[1]}:{v}{note}', file=sys.stderr)
    if bad:
        print('ERROR: these are not served; add "force G:A:V" lines with a served version:\n  ' +
              '\n  '.join(sorted(bad)), file=sys.stderr)
        sys.exit(1)


if __name__ == '__main__':
    main()
