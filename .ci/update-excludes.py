#!/usr/bin/env python3
"""Recomputes the build's section of excludes.txt: the files of src/main/java that don't compile.

A $ in a file's name is written as ? (Ant's copy expands $$ in the list).
Run from the project root after `mvn -q generate-sources` (which makes R): python3 .ci/update-excludes.py
It compiles, as the build does (kotlinc over the .kt files with the Java sources beside them, then
javac), every file of src/main/java that the hand-written sections of excludes.txt don't leave out,
with stubs/ and the R that aapt made. Files with errors are left out and the rest compiled again,
until what is left compiles (each round's compiler log: target/excl-round*.log). The section after the line MARK is rewritten; the lines above it stay.
"""
import os, re, subprocess, sys, tempfile, fnmatch

MARK = '# ---- does not compile yet (written by .ci/update-excludes.py) ----'
KOTLIN = '2.1.21'


def sh(cmd):
    return subprocess.run(cmd, capture_output=True, text=True)


def classpath():
    out = os.path.abspath('target/excl-cp.txt')
    r = sh(['mvn', '-q', '-B', 'dependency:build-classpath', '-DincludeScope=compile', f'-Dmdep.outputFile={out}'])
    if r.returncode:
        sys.exit(r.stdout[-3000:])
    return open(out).read().strip()


def kotlinc_cp():
    d = 'target/kotlinc-pom'
    os.makedirs(d, exist_ok=True)
    with open(d + '/pom.xml', 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>x</groupId><artifactId>kc</artifactId><version>1</version><dependencies><dependency>'
                f'<groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler</artifactId><version>{KOTLIN}</version>'
                '</dependency></dependencies></project>')
    out = os.path.abspath(d + '/cp.txt')
    r = sh(['mvn', '-q', '-B', '-f', d + '/pom.xml', 'dependency:build-classpath', f'-Dmdep.outputFile={out}'])
    if r.returncode:
        sys.exit(r.stdout[-3000:])
    return open(out).read().strip()


def pattern_matches(pat, rel):
    if pat.endswith('/'):
        pat += '**'
    rx = re.escape(pat).replace(r'\*\*/', '(.*/)?').replace(r'\*\*', '.*').replace(r'\*', '[^/]*').replace(r'\?', '[^/]')
    return re.fullmatch(rx, rel) is not None


def main():
    lines = open('excludes.txt').read().splitlines() if os.path.exists('excludes.txt') else []
    head = lines[:lines.index(MARK)] if MARK in lines else lines
    pats = [l.strip() for l in head if l.strip() and not l.startswith('#')]
    root = 'src/main/java'
    files = sorted(os.path.relpath(os.path.join(d, f), root) for d, _, fs in os.walk(root) for f in fs
                   if f.endswith(('.java', '.kt')))
    cand = {f for f in files if not any(pattern_matches(p, f) for p in pats)}
    extra = [r for r in ['stubs', 'target/generated-sources/r'] if os.path.isdir(r)]
    extra_files = [os.path.join(d, f) for r in extra for d, _, fs in os.walk(r) for f in fs if f.endswith(('.java', '.kt'))]
    cp, kc = classpath(), kotlinc_cp()
    tmp = tempfile.mkdtemp(dir='target')
    for old in os.listdir('target'):
        if old.startswith('excl-round'):
            os.remove(os.path.join('target', old))
    out = set()
    rnd = 0
    while True:
        rnd += 1
        src = [os.path.join(root, f) for f in sorted(cand)] + extra_files
        kts = [f for f in src if f.endswith('.kt')]
        javas = [f for f in src if f.endswith('.java')]
        kout = os.path.join(tmp, 'k%d' % rnd)
        with open(os.path.join(tmp, 'kt.args'), 'w') as f:
            f.write('\n'.join(kts + javas))
        bad = set()
        if kts:
            klog = sh(['java', '-Xmx8g', '-Xss8m', '-cp', kc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib',
                       '-no-reflect', '-nowarn', '-Xallow-kotlin-package', '-Xnullability-annotations=@android.annotation:warn', '-jvm-target', '17', '-cp', cp, '-d', kout,
                       '@' + os.path.join(tmp, 'kt.args')]).stderr
            open(f'target/excl-round{rnd}-kotlinc.log', 'w').write(klog)
            for l in klog.splitlines():
                m = re.match(r'^(\S+?\.(?:kt|java)):\d+:\d+: error: ', l)
                if m:
                    bad.add(os.path.normpath(m.group(1)))
            if not bad and not os.path.isdir(kout):
                sys.exit('kotlinc failed:\n' + klog[-5000:])
        if not bad:
            with open(os.path.join(tmp, 'java.args'), 'w') as f:
                f.write('\n'.join(javas))
            jlog = sh(['javac', '-J-Xmx8g', '-J-Xss8m', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000', '--release', '17',
                       '-d', os.path.join(tmp, 'j%d' % rnd), '-cp', cp + ':' + kout,
                       '@' + os.path.join(tmp, 'java.args')]).stderr
            open(f'target/excl-round{rnd}-javac.log', 'w').write(jlog)
            for l in jlog.splitlines():
                m = re.match(r'^(\S+?\.java):\d+: error: ', l)
                if m:
                    bad.add(os.path.normpath(m.group(1)))
        if not bad:
            break
        outside = sorted(b for b in bad if not b.startswith(root + '/'))
        if outside:
            sys.exit('errors outside src/main/java (fix these first): ' + ' '.join(outside[:20]))
        rel = {os.path.relpath(b, root) for b in bad}
        print(f'round {rnd}: {len(rel)} files left out, {len(cand) - len(rel)} remain', flush=True)
        cand -= rel
        out |= rel
    left = sorted(set(files) - cand - {f for f in files if any(pattern_matches(p, f) for p in pats)})
    with open('excludes.txt', 'w') as f:
        # Ant reads the list with property expansion, which turns $$ into $: a ? stands for each $.
        f.write('\n'.join(head + [MARK] + [l.replace('$', '?') for l in left]) + '\n')
    print(f'{len(cand)} files compile; {len(left)} listed as not compiling yet')


if __name__ == '__main__':
    main()
