#!/usr/bin/env python3
"""Prepares what the app module compiles; run by the root pom in `initialize`.

1. Merges the classes of every AAR that Maven copied to target/aars into target/android-libs.jar,
   unpacks each AAR's resources, rewritten so that Debian's aapt can read them, and its assets.
   As Jetifier does, a library's references to the old support library name AndroidX instead.
2. Runs aapt over src/main/res and the libraries' resources and assets: R.java for the app and
   for every library (target/generated/r), and the resource table target/resources.ap_ that
   Robolectric loads (named in target/test-config/com/android/tools/test_config.properties).
3. Lays out target/src: every file of src/main/java but those named in build/not-built.txt.
"""
import os, re, shutil, struct, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
AARS = os.path.join(TARGET, 'aars')
LIB_RES = os.path.join(TARGET, 'aar-res')
LIB_ASSETS = os.path.join(TARGET, 'aar-assets')
LIBS_JAR = os.path.join(TARGET, 'android-libs.jar')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src', 'main', 'res')
JAVA = os.path.join(ROOT, 'src', 'main', 'java')


MACROS = {}

# The support-library classes that uCrop 2.2.0 names, and their AndroidX classes.
SUPPORT = {'android/support/v4/app/Fragment': 'androidx/fragment/app/Fragment',
           'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
           'android/support/v7/app/ActionBar': 'androidx/appcompat/app/ActionBar',
           'android/support/v7/app/AppCompatActivity': 'androidx/appcompat/app/AppCompatActivity',
           'android/support/v7/widget/Toolbar': 'androidx/appcompat/widget/Toolbar',
           'android/support/annotation/': 'androidx/annotation/'}
# The sizes of the constant pool's other entries, after their tag.
CONSTANT_SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 16: 2, 19: 2, 20: 2, 9: 4, 10: 4, 11: 4, 12: 4,
                  17: 4, 18: 4, 15: 3}


def jetify(data):
    """Rewrites a class file's names of support-library classes (its constant pool's UTF8 entries)
    to their AndroidX classes, as Android's Jetifier does."""
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length]
            for old, new in SUPPORT.items():
                text = text.replace(old.encode(), new.encode())
            out.append(struct.pack('>BH', 1, len(text)) + text)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + CONSTANT_SIZES[tag]])
            i += 1 + CONSTANT_SIZES[tag]
            n += tag in (5, 6)
        n += 1
    out.append(data[i:])
    return b''.join(out)


def replace_macros(text):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: MACROS[m.group(1)], text)


def rewrite_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def dedupe(match):
        seen = set()

        def once(attr):
            if attr.group(1) in seen:
                return ''
            seen.add(attr.group(1))
            return attr.group(0)
        return re.sub(r'<attr name="([^"]+)"\s*/>', once, match.group(0))
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)


def copy_res(src, dst):
    for folder in os.listdir(src):
        m = re.search(r'-v(\d+)$', folder)
        if m and int(m.group(1)) >= 30:
            continue
        for dirpath, _, files in os.walk(os.path.join(src, folder)):
            out_dir = os.path.join(dst, folder, os.path.relpath(dirpath, os.path.join(src, folder)))
            os.makedirs(out_dir, exist_ok=True)
            for f in files:
                path, out = os.path.join(dirpath, f), os.path.join(out_dir, f)
                if not f.endswith('.xml'):
                    shutil.copyfile(path, out)
                    continue
                with open(path, encoding='utf-8') as fh:
                    text = fh.read()
                text = replace_macros(text)
                if folder.startswith('values'):
                    text = rewrite_values(text)
                else:
                    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
                if folder.startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
                    for old, new in SUPPORT.items():
                        text = text.replace(old.replace('/', '.'), new.replace('/', '.'))
                with open(out, 'w', encoding='utf-8') as fh:
                    fh.write(text)


def unpack_aars():
    aars = sorted(f for f in os.listdir(AARS) if f.endswith('.aar'))
    newest = max(os.path.getmtime(os.path.join(AARS, f)) for f in aars)
    if os.path.exists(LIBS_JAR) and os.path.getmtime(LIBS_JAR) >= newest and os.path.isdir(LIB_RES) \
            and os.path.isdir(LIB_ASSETS):
        return
    shutil.rmtree(LIB_RES, ignore_errors=True)
    shutil.rmtree(LIB_ASSETS, ignore_errors=True)
    os.makedirs(LIB_ASSETS)
    for name in aars:
        with zipfile.ZipFile(os.path.join(AARS, name)) as aar:
            for n in aar.namelist():
                if n.startswith('res/values') and n.endswith('.xml'):
                    MACROS.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>',
                                             aar.read(n).decode('utf-8')))
    seen = set()
    with zipfile.ZipFile(LIBS_JAR + '.tmp', 'w', zipfile.ZIP_DEFLATED) as out:
        for name in aars:
            base = name[:-len('.aar')]
            with zipfile.ZipFile(os.path.join(AARS, name)) as aar:
                jars = [n for n in aar.namelist() if n == 'classes.jar' or
                        (n.startswith('libs/') and n.endswith('.jar'))]
                for jar in jars:
                    tmp = os.path.join(TARGET, 'tmp.jar')
                    with open(tmp, 'wb') as fh:
                        fh.write(aar.read(jar))
                    with zipfile.ZipFile(tmp) as classes:
                        for entry in classes.namelist():
                            if entry in seen or entry.endswith('/') or (
                                    entry.startswith('META-INF/') and not entry.endswith('.kotlin_module')):
                                continue
                            seen.add(entry)
                            data = classes.read(entry)
                            if entry.endswith('.class') and b'android/support/' in data:
                                data = jetify(data)
                            out.writestr(entry, data)
                    os.remove(tmp)
                for n in aar.namelist():
                    if n.startswith('assets/') and not n.endswith('/'):
                        out_path = os.path.join(LIB_ASSETS, n[len('assets/'):])
                        os.makedirs(os.path.dirname(out_path), exist_ok=True)
                        with open(out_path, 'wb') as fh:
                            fh.write(aar.read(n))
                res = [n for n in aar.namelist() if n.startswith('res/') and not n.endswith('/')]
                if not res:
                    continue
                lib = os.path.join(LIB_RES, base)
                aar.extract('AndroidManifest.xml', lib)
                raw = os.path.join(lib, 'raw-res')
                for n in res:
                    aar.extract(n, raw)
                copy_res(os.path.join(raw, 'res'), os.path.join(lib, 'res'))
                shutil.rmtree(raw)
    os.replace(LIBS_JAR + '.tmp', LIBS_JAR)


def run_aapt():
    libs = sorted(os.listdir(LIB_RES))
    packages = []
    for lib in libs:
        with open(os.path.join(LIB_RES, lib, 'AndroidManifest.xml'), encoding='utf-8') as fh:
            pkg = re.search(r'package="([^"]+)"', fh.read()).group(1)
        if pkg not in packages:
            packages.append(pkg)
    gen = os.path.join(TARGET, 'generated', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '-M', MANIFEST, '-S', APP_RES]
    for lib in libs:
        cmd += ['-S', os.path.join(LIB_RES, lib, 'res')]
    cmd += ['-A', LIB_ASSETS, '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_'),
            '--auto-add-overlay', '--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    slim_library_r(gen)
    config = os.path.join(TARGET, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as fh:
        fh.write('android_resource_apk=%s\nandroid_merged_manifest=%s\n'
                 'android_custom_package=com.evravan.jewelflowpro\n'
                 % (os.path.join(TARGET, 'resources.ap_'), MANIFEST))


def slim_library_r(gen):
    """aapt writes every library's R as a full copy of the app's. Each becomes a class whose
    nested classes extend the app's: the JVM finds a field through the superclass, so a library's
    R.id.x is the app's R.id.x, and javac compiles one table instead of seventy."""
    app_r = os.path.join(gen, 'com', 'evravan', 'jewelflowpro', 'R.java')
    with open(app_r, encoding='utf-8') as fh:
        text = fh.read()
    kinds = re.findall(r'public static (?:final )?class (\w+) \{', text)
    with open(app_r, 'w', encoding='utf-8') as fh:
        fh.write(text.replace('public static final class', 'public static class'))
    for dirpath, _, files in os.walk(gen):
        for f in files:
            path = os.path.join(dirpath, f)
            if f != 'R.java' or path == app_r:
                continue
            pkg = os.path.relpath(dirpath, gen).replace(os.sep, '.')
            with open(path, 'w', encoding='utf-8') as fh:
                fh.write('package %s;\n\npublic final class R {\n' % pkg)
                for kind in kinds:
                    fh.write('    public static final class %s extends com.evravan.jewelflowpro.R.%s {}\n'
                             % (kind, kind))
                fh.write('}\n')


def lay_out_sources():
    with open(os.path.join(ROOT, 'build', 'not-built.txt'), encoding='utf-8') as fh:
        left_out = {l.strip() for l in fh if l.strip() and not l.startswith('#')}
    dst = os.path.join(TARGET, 'src')
    wanted = set()
    for dirpath, _, files in os.walk(JAVA):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), JAVA)
            if rel in left_out:
                continue
            wanted.add(rel)
            src, out = os.path.join(JAVA, rel), os.path.join(dst, rel)
            if not os.path.exists(out) or os.path.getmtime(out) < os.path.getmtime(src):
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copy2(src, out)
    for dirpath, _, files in os.walk(dst):
        for f in files:
            path = os.path.join(dirpath, f)
            if os.path.relpath(path, dst) not in wanted:
                os.remove(path)


if __name__ == '__main__':
    unpack_aars()
    run_aapt()
    lay_out_sources()
    sys.exit(0)
