#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put under target/aars and builds R and the compiled
# resources with Debian's aapt. Arguments: the build directory and framework-res.apk.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
unpacked=$target/aar-unpacked
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# AARs that only the tests use (Robolectric's androidx.test) go to the test classes.
for aar in "$target"/aars/test/*.aar; do
  name=$(basename "$aar")
  [ -e "$target/aars/runtime/$name" ] || [ -e "$target/aars/provided/$name" ] && continue
  unzip -q -o "$aar" classes.jar -d "$unpacked/test-$name"
  unzip -q -o "$unpacked/test-$name/classes.jar" -d "$target/test-classes"
done

resdirs=()
packages=()
for aar in "$target"/aars/runtime/*.aar "$target"/aars/provided/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
  # Only the runtime AARs bring resources; material's need libraries that are left out.
  case "$aar" in */provided/*) continue ;; esac
  if [ -d "$dir/res" ]; then
    # aapt v1 wants <item type="id"> where aapt2 writes <id>.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    resdirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$base/src/main/res" "${resdirs[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"
