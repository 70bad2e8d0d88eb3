// Runs in generate-sources (gmavenplus): puts each AAR's classes on the class path, makes R with
// Debian's aapt, and compiles the stand-ins in stubs/ with the app.
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

def base = project.basedir
def target = new File(project.build.directory)
def resDirs = [new File(base, 'src/main/res')]

project.artifacts.findAll { it.type == 'aar' }.each { aar ->
    def dest = new File(aar.scope == 'test' ? project.build.testOutputDirectory : project.build.outputDirectory)
    def zip = new ZipFile(aar.file)
    zip.entries().each { e ->
        if (e.name == 'classes.jar' || e.name ==~ /libs\/[^\/]+\.jar/) {
            def jar = new ZipInputStream(zip.getInputStream(e))
            for (def je = jar.nextEntry; je != null; je = jar.nextEntry) {
                if (je.directory || je.name.startsWith('META-INF/')) continue
                def f = new File(dest, je.name)
                f.parentFile.mkdirs()
                f.bytes = jar.readAllBytes()
            }
        } else if (aar.groupId in ['androidx.recyclerview', 'androidx.core'] && e.name.startsWith('res/') && !e.directory) {
            def f = new File(target, "aar-res/${aar.artifactId}/${e.name}")
            f.parentFile.mkdirs()
            f.bytes = zip.getInputStream(e).bytes
        }
    }
    zip.close()
}
['recyclerview', 'core'].each { resDirs << new File(target, "aar-res/${it}/res") }

def gen = new File(target, 'generated-sources/r')
gen.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', "${base}/src/main/AndroidManifest.xml",
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', gen.path,
           '-F', new File(target, 'resources.ap_').path, '--extra-packages', 'androidx.recyclerview:androidx.core']
resDirs.each { cmd += ['-S', it.path] }
def proc = cmd.collect { it.toString() }.execute()
proc.consumeProcessOutput(System.out, System.err)
if (proc.waitFor() != 0) throw new IllegalStateException('aapt failed: ' + cmd.join(' '))
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, 'stubs').path)
