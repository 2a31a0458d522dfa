#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the class paths and compiles the resources
# with Debian's aapt into R (and R2) classes and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res_args=()
packages=com.zennomex.baselibrary:com.zennomex.contacts:com.zennomex.loginupdatelibrary:com.zennomex.messages
for aar in $T/aar-all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [[ ! -d $dir ]]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        # aapt 10 knows no <id name="x"/> tag
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} + 2>/dev/null || true
    fi
    dest=$T/test-classes
    [[ -f $T/aar-main/$name.aar ]] && dest=$T/classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [[ -f $jar ]] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*' > /dev/null
    done
    # only the androidx and app libraries' resources: the support library's clash with androidx
    if [[ -f $T/aar-main/$name.aar && $name != com.android.support.* && -d $dir/res && -n $(ls -A "$dir/res") ]]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages=$packages:$pkg
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$packages" -F $T/resources.ap_
r=$T/generated-sources/r/com/zennomex/loginupdatelibrary
sed 's/public final class R {/public final class R2 {/' $r/R.java > $r/R2.java
