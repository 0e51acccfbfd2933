#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: every resource that src/main/res defines
and a committed R class names is pinned to the id that R gives it (javac inlines them)."""
import os, re, glob
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, 'src/main/res')
COMMITTED = ['com/jalnetor/zzs', 'nf/framework/expand', 'nf/framework/share', 'nf/framework/core', 'com/fenlevo/zxing']

ids = {}
for pkg in COMMITTED:
    kind = None
    for line in open(os.path.join(ROOT, 'src/main/java', pkg, 'R.java')):
        m = re.search(r'class (\w+) \{', line)
        if m and m.group(1) != 'R':
            kind = m.group(1)
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = int(m.group(2), 0)

defined = set()
declared_ids = set()  # ids that a values file other than public.xml already declares
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'bool': 'bool', 'integer': 'integer'}
for d in os.listdir(RES):
    kind = d.split('-')[0]
    for f in glob.glob(os.path.join(RES, d, '*')):
        name = os.path.basename(f).split('.')[0]
        if kind != 'values':
            defined.add((kind, name))
            if f.endswith('.xml'):
                for m in re.finditer(r'@\+id/(\w+)', open(f, encoding='utf-8').read()):
                    defined.add(('id', m.group(1)))
            continue
        if name == 'public':
            continue
        for el in ET.parse(f).getroot().iter():
            n = el.get('name')
            if el.tag == 'item' and el.get('type'):
                defined.add((el.get('type'), n))
                if el.get('type') == 'id':
                    declared_ids.add(n)
            elif el.tag in VALUE_TAGS and n:
                defined.add((VALUE_TAGS[el.tag], n.split(':')[-1] if el.tag != 'attr' else n))
            elif el.tag == 'declare-styleable':
                for a in el.findall('attr'):
                    defined.add(('attr', a.get('name')))

# The raw resources that the build makes from src/main/data/<name>.sql.
for f in glob.glob(os.path.join(ROOT, 'src/main/data/*.sql')):
    defined.add(('raw', os.path.basename(f)[:-4]))

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by .ci/pin-ids.py: ids that the committed R classes give. -->', '<resources>']
for (kind, name), v in sorted(ids.items(), key=lambda kv: kv[1]):
    if (kind, name) in defined:
        lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, name, v))
        if kind == 'id' and name not in declared_ids:
            # aapt checks public ids before it reads the layouts' @+id when res comes from more
            # than one folder, so each pinned id is also declared here.
            lines.append('    <item type="id" name="%s" />' % name)
lines.append('</resources>')
open(os.path.join(RES, 'values/public.xml'), 'w').write('\n'.join(lines) + '\n')
