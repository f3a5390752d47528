// Stand-in for androidx.emoji2:emoji2-bundled, which the registry doesn't serve: it bundles an emoji
// font in EmojiCompat's metadata format. No such font is here, so loading reports a failure and
// EmojiCompat leaves text as the system font draws it.
package androidx.emoji2.bundled

import android.content.Context
import androidx.emoji2.text.EmojiCompat
import java.util.concurrent.Executor

class BundledEmojiCompatConfig(context: Context, executor: Executor) : EmojiCompat.Config(
    EmojiCompat.MetadataRepoLoader { callback ->
        executor.execute { callback.onFailed(IllegalStateException("no bundled emoji font")) }
    }
)
