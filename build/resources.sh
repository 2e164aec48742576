#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars/<scope>/ onto the class paths (test AARs apart, so that surefire does not take their
# classes for tests), and compiles the app's and the libraries' resources
# with Debian's aapt into R classes and the resource apk that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-aar-classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-res"

resdirs=()
packages=()
for scope in compile test; do
  [ -d "$t/aars/$scope" ] || continue
  dest=$t/classes
  [ "$scope" = test ] && dest=$t/test-aar-classes
  for aar in "$t/aars/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-res/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d "$dest"
    done
    [ "$scope" = compile ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      # forms that aapt v1 rejects
      find "$dir/res" -name '*.xml' -exec perl -pi -e \
        's{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
         s{<attr\b([^>]*name="android:[^>]*)>}{my $a = $1; $a =~ s/\s*format="[^"]*"//; "<attr$a>"}ge;
         s{"\@id/}{"\@+id/}g' {} +
      resdirs+=(-S "$dir/res")
      # only the packages whose classes refer to their own R
      if [ -n "$pkg" ] && [ "$(unzip -p "$dir/classes.jar" 2>/dev/null | grep -acF "${pkg//.//}/R\$")" != 0 ]; then
        packages+=("$pkg")
      fi
    fi
  done
done

# the jars' own META-INF (manifests, module info) is not the app's
rm -rf "$t/classes/META-INF" "$t/test-aar-classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
EOF
