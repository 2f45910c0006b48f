<p class="error">This page has no content yet.</p>
